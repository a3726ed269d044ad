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

import java.util.Map;

/** The stand-in portal's sign-in, registration (its OTP goes by SMS and is checked here), session and account operations (see Portal). */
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
            if (m == null || !m.get("mpin").getAsString().equals(r.get("tranpwd"))) {
                return reply("mpin", status("0", "Invalid MPIN"));
            }
            return reply("mpin", session(m));
        });
        op("signup", r -> {
            if (find("members", "mobile", r.get("mobile")) != null) return reply("signup", status("0", "Mobile number already registered"));
            JsonObject reg = find("registrations", "mobile", r.get("mobile"));
            if (reg == null) list("registrations").add(reg = new JsonObject());
            reg.addProperty("mobile", r.get("mobile"));
            reg.addProperty("email", r.get("email"));
            DmrOps.otp(reg, r.get("mobile"), "to verify your registration");
            return reply("signup", status("1", "OTP sent to " + r.get("mobile")));
        });
        op("signupverify", r -> {
            JsonObject reg = find("registrations", "mobile", r.get("mobile"));
            if (reg == null || !DmrOps.checkOtp(reg, r.get("otp"))) return reply("signupverify", status("0", "Invalid OTP"));
            return reply("signupverify", status("1", "Registration successful"));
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
        op("cpass", r -> {
            JsonObject m = member(r);
            if (m == null) return reply("cpass", status("0", "Invalid member code"));
            if (!m.get("password").getAsString().equals(r.get("oldpass"))) return reply("cpass", status("0", "Old password is wrong"));
            m.addProperty("password", r.get("newpass"));
            return reply("cpass", status("1", "Password changed successfully"));
        });
        op("contact", r -> {
            JsonObject row = status("1", "Success");
            for (Map.Entry<String, JsonElement> e : Portal.state.getAsJsonObject("company").entrySet()) row.add(e.getKey(), e.getValue());
            return reply("contact", row);
        });
        op("aepskyccheckstatus", r -> {
            JsonObject m = member(r);
            if (m == null) return reply("aepskyccheckstatus", status("0", "Invalid member code"));
            JsonObject row = status("1", "Success");
            row.addProperty("Statu", m.get("aepskyc").getAsString());
            row.addProperty("rejection", m.has("aepsrejection") ? m.get("aepsrejection").getAsString() : "");
            return reply("aepskyccheckstatus", row);
        });
        Portal.path("/IciciAeps.aspx/getkycstatus", r -> {
            JsonObject m = find("members", "msrno", r.get("msrno"));
            boolean done = m != null && m.get("icicikyc").getAsString().equals("true");
            return d(done, done ? "Your ICICI KYC is done" : "ICICI KYC not done", null);
        });
        Portal.path("/IciciAeps.aspx/txnicicikyc", r -> {
            JsonObject m = icici(r);
            if (m == null) return d(false, "Member not found", null);
            JsonObject data = new JsonObject();
            data.addProperty("merhantname", m.get("name").getAsString());
            data.addProperty("merchantphone", m.get("mobile").getAsString());
            data.addProperty("pan", m.get("pan").getAsString());
            data.addProperty("address", m.get("address").getAsString());
            data.addProperty("pin", m.get("pincode").getAsString());
            data.addProperty("state", m.get("state").getAsString());
            data.addProperty("city", m.get("city").getAsString());
            return d(true, "Merchant details", data);
        });
        Portal.path("/IciciAeps.aspx/submitkyc", r -> {
            JsonObject m = icici(r);
            if (m == null) return d(false, "Member not found", null);
            if (!r.get("c_pan").matches("[A-Za-z]{5}[0-9]{4}[A-Za-z]")) return d(false, "Invalid PAN", null);
            m.addProperty("name", r.get("c_merchantname"));
            m.addProperty("pan", r.get("c_pan").toUpperCase());
            m.addProperty("pincode", r.get("c_pin"));
            m.addProperty("address", r.get("c_address"));
            m.addProperty("state", r.get("c_state"));
            m.addProperty("city", r.get("c_city"));
            m.addProperty("icicikyc", "true");
            return d(true, "ICICI KYC submitted for " + r.get("c_merchantname"), null);
        });
        Portal.path("/KycApi/CentralKYC.aspx/CheckStatus", r -> {
            JsonObject m = find("members", "memberid", r.get("memberid"));
            boolean done = m != null && m.get("kyc").getAsString().equals("true");
            return d(done, done ? "Video KYC done" : "Video KYC pending", null);
        });
    }

    /** The member a JSON KYC request names by memberid and msrno, or null. */
    static JsonObject icici(Portal.Req r) {
        JsonObject m = find("members", "memberid", r.get("memberid"));
        return m != null && m.get("msrno").getAsString().equals(r.get("msrno")) ? m : null;
    }

    /** A JSON endpoint's answer: {"d":"{status, message, data}"}. */
    static String d(boolean ok, String message, JsonObject data) {
        JsonObject d = new JsonObject();
        d.addProperty("status", String.valueOf(ok));
        d.addProperty("message", message);
        if (data != null) d.add("data", data);
        JsonObject o = new JsonObject();
        o.addProperty("d", d.toString());
        return o.toString();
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
