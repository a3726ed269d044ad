package portal;

import static portal.Portal.find;
import static portal.Portal.list;
import static portal.Portal.member;
import static portal.Portal.op;
import static portal.Portal.reply;
import static portal.Portal.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in portal's sign-in, session and account operations (see Portal). */
class CoreOps {
    static void register() {
        op("login", r -> {
            JsonObject m = find("members", "mobile", r.get("mobile"));
            boolean pinLogin = !r.get("mpin").isEmpty();
            String name = pinLogin ? "mpin" : "login";
            if (m == null || !m.get("password").getAsString().equals(r.get("password"))) {
                return reply(name, status("0", "Invalid User Id or Password"));
            }
            if (pinLogin && !m.get("mpin").getAsString().equals(r.get("mpin"))) return reply(name, status("0", "Invalid MPIN"));
            return reply(name, session(m));
        });
        op("mpin", r -> {
            JsonObject m = find("members", "mobile", r.get("mobile"));
            if (m == null || !m.get("password").getAsString().equals(r.get("password"))
                    || !m.get("mpin").getAsString().equals(r.get("tranpwd"))) {
                return reply("mpin", status("0", "Invalid MPIN"));
            }
            return reply("mpin", session(m));
        });
        op("LocationData", r -> {
            JsonObject m = find("members", "memberid", r.get("MemberId"));
            if (m == null) return reply("LocationData", status("0", "Unknown member"));
            m.addProperty("lat", r.get("Lat"));
            m.addProperty("long", r.get("Long"));
            return reply("LocationData", status("1", "Location saved"));
        });
        op("optrs", r -> {
            JsonObject m = member(r);
            JsonObject o = new JsonObject();
            JsonArray circles = list("circles").deepCopy();
            if (m == null) {
                circles = new JsonArray();
                circles.add(status("0", "Invalid member code"));
            } else {
                circles.get(0).getAsJsonObject().addProperty("ResponseCode", "1");
                circles.get(0).getAsJsonObject().addProperty("ResponseStatus", "Success");
            }
            o.add("circle", circles);
            o.add("fbank", list("banks"));
            o.add("tbank", list("banks"));
            o.add("news", list("news"));
            JsonArray member = new JsonArray();
            if (m != null) member.add(session(m));
            o.add("member", member);
            o.add("optrs", list("operators"));
            return o.toString();
        });
        op("bal", r -> {
            JsonObject m = member(r);
            if (m == null) return reply("bal", status("0", "Invalid member code"));
            JsonObject row = status("1", "Success");
            row.addProperty("balance", money(m.get("balance")));
            row.addProperty("RBalance", money(m.get("aepsbal")));
            return reply("bal", row);
        });
        Portal.path("/KycApi/CentralKYC.aspx/CheckStatus", r -> {
            JsonObject m = find("members", "memberid", r.get("memberid"));
            JsonObject d = new JsonObject();
            d.addProperty("status", m != null && m.get("kyc").getAsString().equals("true") ? "true" : "false");
            JsonObject o = new JsonObject();
            o.addProperty("d", d.toString());
            return o.toString();
        });
    }

    /** The member's session row, as login and mpin answer it. */
    static JsonObject session(JsonObject m) {
        JsonObject row = status("1", "Login successful");
        row.addProperty("Memberid", m.get("memberid").getAsString());
        row.addProperty("MyCode", m.get("mcode").getAsString());
        row.addProperty("MemberTypeId", m.get("membertypeid").getAsString());
        row.addProperty("Mobile", m.get("mobile").getAsString());
        row.addProperty("Balance", money(m.get("balance")));
        row.addProperty("aepsbal", money(m.get("aepsbal")));
        row.addProperty("Msrno", m.get("msrno").getAsString());
        row.addProperty("Email", m.get("email").getAsString());
        row.addProperty("MemberName", m.get("name").getAsString());
        row.addProperty("MemberImage", "");
        return row;
    }

    static String money(JsonElement amount) {
        return String.format("%.2f", amount.getAsDouble());
    }
}
