package portal;

import static portal.Portal.date;
import static portal.Portal.find;
import static portal.Portal.id;
import static portal.Portal.list;
import static portal.Portal.member;
import static portal.Portal.op;
import static portal.Portal.post;
import static portal.Portal.reply;
import static portal.Portal.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in portal's bill payment (BBPS) operations (see Portal). */
class BbpsOps {
    static void register() {
        op("elebiller", r -> {
            JsonObject o = new JsonObject();
            o.add("elebiller", list("bbpsbillers"));
            return o.toString();
        });
        op("fetchbill", r -> {
            JsonObject a = account(r);
            if (a == null) return answer("fetchbill", "ERR", "Invalid account number", new JsonObject());
            if (!a.has("dueamount") || a.has("paid")) return answer("fetchbill", "ERR", "No bill due on this account", new JsonObject());
            a.addProperty("reference_id", id("REF"));
            JsonObject d = new JsonObject();
            for (String f : new String[]{"dueamount", "duedate", "customername", "billnumber", "billdate", "billperiod", "reference_id"}) d.add(f, a.get(f));
            return answer("fetchbill", "TXN", "Bill fetched", d);
        });
        op("paybill", r -> {
            JsonObject m = member(r);
            JsonObject a = account(r);
            double amount = r.get("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.get("amount")) : 0;
            String refused = m == null ? "Invalid member code" : a == null ? "Invalid account number"
                    : a.has("paid") ? "Bill already paid"
                    : a.has("dueamount") && !r.get("refno").equals(a.has("reference_id") ? a.get("reference_id").getAsString() : null) ? "Fetch the bill first"
                    : amount <= 0 ? "Invalid amount" : null;
            double opening = m == null ? 0 : m.get("balance").getAsDouble();
            if (refused == null && !post(m, -amount, "BBPS bill " + a.get("skey").getAsString() + " " + a.get("ac").getAsString())) {
                refused = "Insufficient balance";
            }
            if (refused != null) return answer("paybill", "ERR", refused, new JsonObject());
            if (a.has("dueamount")) a.addProperty("paid", true);
            JsonObject row = status("1", "Success");
            row.addProperty("mcode", m.get("mcode").getAsString());
            row.addProperty("account_no", a.get("ac").getAsString());
            row.addProperty("agent_id", id("AG"));
            row.addProperty("commission", 0.0);
            row.addProperty("opr_id", id("OP"));
            row.addProperty("paydate", date("dd MMM yyyy HH:mm"));
            row.addProperty("servicename", find("bbpsbillers", "servicekey", a.get("skey").getAsString()).get("servicename").getAsString());
            row.addProperty("Status", "SUCCESS");
            row.addProperty("trans_amt", amount);
            list("bbpspayments").add(row);
            JsonObject d = new JsonObject();
            d.addProperty("ipay_id", id("BB"));
            d.add("agent_id", row.get("agent_id"));
            d.add("opr_id", row.get("opr_id"));
            d.add("account_no", row.get("account_no"));
            d.add("sp_key", a.get("skey"));
            d.addProperty("trans_amt", String.format("%.2f", amount));
            d.addProperty("charged_amt", String.format("%.2f", amount));
            d.addProperty("opening_bal", String.format("%.2f", opening));
            d.add("datetime", row.get("paydate"));
            d.addProperty("status", "SUCCESS");
            return answer("paybill", "TXN", "Bill paid successfully", d);
        });
        op("bbpsreport", r -> {
            JsonObject m = member(r);
            JsonArray rows = new JsonArray();
            for (JsonElement e : list("bbpspayments")) {
                if (m != null && e.getAsJsonObject().get("mcode").getAsString().equals(m.get("mcode").getAsString())) rows.add(e);
            }
            if (rows.size() == 0) return reply("bbpsreport", status("0", m == null ? "Invalid member code" : "No Record Found"));
            JsonObject o = new JsonObject();
            o.add("bbpsreport", rows);
            return o.toString();
        });
    }

    /** The biller's account a request names by skey and ac, its subdivision or billing unit matching where it has one. */
    static JsonObject account(Portal.Req r) {
        for (JsonElement e : list("bbpsaccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("skey").getAsString().equalsIgnoreCase(r.get("skey")) && a.get("ac").getAsString().equalsIgnoreCase(r.get("ac"))
                    && (!a.has("subcode") || a.get("subcode").getAsString().equals(r.get("subcode")))
                    && (!a.has("bu") || a.get("bu").getAsString().equalsIgnoreCase(r.get("bu")))) return a;
        }
        return null;
    }

    /** {"op":{"statuscode":..,"status":..,"data":..}}, the shape BBPSActivity reads. */
    static String answer(String op, String code, String text, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("statuscode", code);
        body.addProperty("status", text);
        body.add("data", data);
        JsonObject o = new JsonObject();
        o.add(op, body);
        return o.toString();
    }
}
