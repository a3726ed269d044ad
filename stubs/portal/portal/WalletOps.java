package portal;

import static portal.Portal.date;
import static portal.Portal.find;
import static portal.Portal.list;
import static portal.Portal.member;
import static portal.Portal.op;
import static portal.Portal.post;
import static portal.Portal.reply;
import static portal.Portal.status;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The stand-in portal's wallet operations: transfer, fund requests, ledger, downline list (see Portal). */
class WalletOps {
    static void register() {
        op("trf", r -> {
            JsonObject m = member(r);
            JsonObject to = find("members", "mobile", r.get("tonumber"));
            double amount = amount(r);
            String refused = m == null ? "Invalid member code" : to == null || to == m ? "Invalid receiver mobile number"
                    : amount <= 0 ? "Invalid amount" : null;
            if (refused == null && !post(m, -amount, "Fund transferred to " + to.get("mobile").getAsString())) {
                refused = "Insufficient balance";
            }
            if (refused != null) return reply("trf", status("0", refused));
            post(to, amount, "Fund received from " + m.get("mobile").getAsString());
            return reply("trf", status("1", "Rs " + amount + " transferred to " + to.get("name").getAsString()));
        });
        op("addfund", r -> {
            JsonObject m = member(r);
            double amount = amount(r);
            if (m == null || amount <= 0) return reply("addfund", status("0", m == null ? "Invalid member code" : "Invalid amount"));
            JsonObject f = new JsonObject();
            f.addProperty("mcode", m.get("mcode").getAsString());
            f.addProperty("MemberID", m.get("memberid").getAsString());
            f.addProperty("Amount", r.get("amount"));
            f.addProperty("BankName", r.get("frombank"));
            f.addProperty("PaymentMode", r.get("paymentmode"));
            f.addProperty("ChequeOrDDNumber", r.get("chequenumber"));
            f.addProperty("ReceiverBank", r.get("tobank"));
            f.addProperty("Remark", r.get("remark"));
            f.addProperty("PaymentProof", r.get("paymentproof"));
            f.addProperty("RequestStatus", "Pending");
            f.addProperty("RequestDate", date("dd MMM yyyy"));
            list("fundrequests").add(f);
            return reply("addfund", status("1", "Fund request of Rs " + r.get("amount") + " raised"));
        });
        op("listfundrequest", r -> rows("listfundrequest", "fundrequests", r));
        op("ewtran", r -> rows("ewtran", "ledger", r));
        op("listreg", r -> {
            JsonObject m = member(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list("members")) {
                JsonObject d = e.getAsJsonObject();
                if (m == null || !d.get("parent").getAsString().equals(m.get("memberid").getAsString())) continue;
                JsonObject row = new JsonObject();
                row.add("MemberType", d.get("membertype"));
                row.add("MemberID", d.get("memberid"));
                row.add("MemberName", d.get("name"));
                row.add("Email", d.get("email"));
                row.add("Mobile", d.get("mobile"));
                row.addProperty("ActiveStatus", "Active");
                row.add("Address", d.get("address"));
                rows.add(row);
            }
            return reply("listreg", rows.toArray(new JsonObject[0]));
        });
    }

    static double amount(Portal.Req r) {
        return r.get("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.get("amount")) : 0;
    }

    /** The caller's entries of a state list, newest first, the status fields in the first row. */
    static String rows(String op, String name, Portal.Req r) {
        JsonObject m = member(r);
        if (m == null) return reply(op, status("0", "Invalid member code"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.getAsJsonObject().get("mcode").getAsString().equals(m.get("mcode").getAsString())) {
                rows.add(0, e.getAsJsonObject().deepCopy());
                rows.get(0).remove("PaymentProof");
            }
        }
        if (rows.isEmpty()) return reply(op, status("0", "No Record Found"));
        rows.get(0).addProperty("ResponseCode", "1");
        rows.get(0).addProperty("ResponseStatus", "Success");
        return reply(op, rows.toArray(new JsonObject[0]));
    }
}
