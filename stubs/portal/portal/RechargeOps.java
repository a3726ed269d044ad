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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in portal's recharge operations: number series, plans, surcharge, recharge, history and disputes
 * (see Portal). Operators and circles are core's lists (`optrs`); recharge.json holds the rest.
 */
class RechargeOps {
    static void register() {
        op("opcdata", r -> {
            if (member(r) == null) return reply("opcdata", status("0", "Invalid member code"));
            JsonObject hit = null;
            for (JsonElement e : list("series")) {
                if (r.get("mobile").matches("\\d{10}") && r.get("mobile").startsWith(e.getAsJsonObject().get("prefix").getAsString())) {
                    hit = e.getAsJsonObject();
                }
            }
            if (hit == null) return reply("opcdata", status("0", "Number series not found"));
            JsonObject row = status("1", "Success");
            row.add("operatorcode", hit.get("operatorcode"));
            row.add("circlecode", hit.get("circlecode"));
            return reply("opcdata", row);
        });
        op("bplan", r -> {
            if (member(r) == null) return reply("bplan", status("0", "Invalid member code"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : list("plans")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("operator").getAsString().equals(r.get("operatorid")) && p.get("circle").getAsString().equals(r.get("circleid"))) {
                    rows.add(p.deepCopy());
                }
            }
            if (rows.isEmpty()) return reply("bplan", status("0", "No plans found for this operator and circle"));
            rows.get(0).addProperty("ResponseCode", "1");
            rows.get(0).addProperty("ResponseStatus", "Success");
            return reply("bplan", rows.toArray(new JsonObject[0]));
        });
        op("surcharge", r -> {
            String refused = refusal(r);
            if (refused != null) return reply("surcharge", status("0", refused));
            JsonObject row = status("1", "Success");
            row.addProperty("Surcharge", String.format("%.2f", surcharge(r)));
            return reply("surcharge", row);
        });
        op("recharge", r -> {
            JsonObject m = member(r);
            String refused = refusal(r);
            if (refused == null && !r.get("circlecode").isEmpty() && find("circles", "Circlecode", r.get("circlecode")) == null) {
                refused = "Invalid circle code";
            }
            JsonObject o = find("operators", "OperatorCode", r.get("operatorcode"));
            if (refused == null && !post(m, -(WalletOps.amount(r) + surcharge(r)),
                    "Recharge of " + r.get("number") + " (" + r.get("operatorcode") + ")")) {
                refused = "Wallet balance is insufficent for this transcation !";
            }
            if (refused != null) return reply("Recharge", status("0", refused));
            JsonObject t = new JsonObject();
            t.add("mcode", m.get("mcode"));
            t.addProperty("TransId", id("RC"));
            t.addProperty("Mobile", r.get("number"));
            t.addProperty("amount", r.get("amount"));
            t.add("Operatorname", o.get("OperatorName"));
            t.addProperty("status", "Success");
            t.addProperty("Date", date("dd MMM yyyy"));
            t.addProperty("OperatorRef", id("OPR"));
            t.addProperty("circlecode", r.get("circlecode"));
            t.addProperty("account", r.get("account"));
            list("recharges").add(t);
            JsonObject row = status("1", "Success");
            row.addProperty("Status", "Success");
            row.add("OperatorRef", t.get("OperatorRef"));
            row.add("TransactionID", t.get("TransId"));
            return reply("Recharge", row);
        });
        op("last", r -> WalletOps.rows("last", "recharges", r));
        op("dispute", r -> {
            JsonObject m = member(r);
            JsonObject t = find("recharges", "TransId", r.get("transid"));
            String refused = m == null ? "Invalid member code"
                    : t == null || !t.get("mcode").equals(m.get("mcode")) ? "Transaction not found"
                    : find("disputes", "transid", r.get("transid")) != null ? "A dispute is already open for this transaction"
                    : r.get("details").trim().isEmpty() ? "Please describe the problem" : null;
            JsonObject row = new JsonObject();
            row.addProperty("ResponseCode", refused == null ? "1" : "0");
            if (refused == null) {
                JsonObject d = new JsonObject();
                d.addProperty("id", id("DSP"));
                d.add("mcode", m.get("mcode"));
                d.addProperty("transid", r.get("transid"));
                d.addProperty("details", r.get("details"));
                d.addProperty("Date", date("dd MMM yyyy"));
                list("disputes").add(d);
                refused = "Dispute " + d.get("id").getAsString() + " registered for " + r.get("transid");
            }
            row.addProperty("ResponseMessage", refused);
            return reply("dispute", row);
        });
    }

    /** Why a surcharge or recharge request can't go ahead, or null. */
    static String refusal(Portal.Req r) {
        JsonObject o = find("operators", "OperatorCode", r.get("operatorcode"));
        return member(r) == null ? "Invalid member code" : o == null ? "Invalid operator"
                : WalletOps.amount(r) <= 0 ? "Invalid amount"
                : find("surcharges", "ServiceTypeID", o.get("ServiceTypeID").getAsString()) == null ? "Surcharge not define." : null;
    }

    /** The rule of the operator's service type: a flat part plus a percentage of the amount. */
    static double surcharge(Portal.Req r) {
        JsonObject o = find("operators", "OperatorCode", r.get("operatorcode"));
        JsonObject rule = find("surcharges", "ServiceTypeID", o.get("ServiceTypeID").getAsString());
        return rule.get("flat").getAsDouble() + WalletOps.amount(r) * rule.get("percent").getAsDouble() / 100;
    }
}
