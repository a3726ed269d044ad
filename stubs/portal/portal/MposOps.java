package portal;

import static portal.Portal.date;
import static portal.Portal.find;
import static portal.Portal.id;
import static portal.Portal.list;
import static portal.Portal.member;
import static portal.Portal.op;
import static portal.Portal.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in portal's card payment (mPOS) operations: the member's card transactions and WebServiceMpos's session (see Portal). */
class MposOps {
    static void register() {
        // The member's card transactions; a reply without the word "mpostxn" shows "No records found".
        op("mpostxn", r -> {
            JsonObject m = member(r);
            JsonArray rows = new JsonArray();
            for (JsonElement e : list("mpostxn")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if (m != null && t.remove("mcode").getAsString().equals(m.get("mcode").getAsString())) rows.add(t);
            }
            if (rows.size() == 0) return status("0", m == null ? "Invalid member code" : "No records").toString();
            JsonObject o = new JsonObject();
            o.add("mpostxn", rows);
            return o.toString();
        });
        // WebServiceMpos: the hand-off session of the member named by the "memberid" header.
        Portal.path("/api/mpos.aspx", r -> {
            JsonObject m = find("members", "memberid", r.headers.getOrDefault("memberid", ""));
            JsonObject o = new JsonObject();
            if (m == null || !m.get("aepskyc").getAsString().equals("Approved")) {
                o.addProperty("RESPONSE", m == null ? "Invalid member" : "Service not active");
                return o.toString();
            }
            JsonObject d = new JsonObject();
            d.addProperty("token", id("TKN"));
            d.addProperty("contactNo", m.get("mobile").getAsString());
            d.addProperty("agentCode", m.get("mcode").getAsString());
            d.addProperty("ts", date("yyyyMMddHHmmss"));
            o.addProperty("RESPONSE", "Success");
            o.add("DATA", d);
            return o.toString();
        });
    }
}
