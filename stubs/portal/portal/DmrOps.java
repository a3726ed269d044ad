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

import java.util.Random;

/**
 * The stand-in portal's money transfer: remitters with their monthly limit, their beneficiaries (verified by an OTP
 * sent to the remitter), account validation against the banks' accounts, DMR transfers, express DMR, express payout
 * and payout to the member's own bank account, and their reports (see Portal). Each OTP goes out as an SMS, kept in
 * the "sms" list, which GET /portal/sms?mobile=... reads back (the phone's inbox).
 */
class DmrOps {
    static final Random RANDOM = new Random();

    static void register() {
        op("remitdtl", r -> {
            if (member(r) == null) return reply("remitdtl", status("0", "Invalid member code"));
            JsonObject rem = find("remitters", "mobile", r.get("mobile"));
            if (rem == null) return provider("remitdtl", "RNF", "Remitter not found, please register", null);
            if (rem.get("verified").getAsString().equals("0")) otp(rem, rem.get("mobile").getAsString(), "to verify remitter");
            JsonObject data = new JsonObject();
            data.add("remitter", remitter(rem));
            JsonArray benes = new JsonArray();
            for (JsonElement e : list("beneficiaries")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("remitid").getAsString().equals(rem.get("id").getAsString())) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "name", "mobile", "account", "bank", "ifsc"}) row.add(k, b.get(k));
                row.add("imps", b.get("verified"));
                benes.add(row);
            }
            data.add("beneficiary", benes);
            return provider("remitdtl", "TXN", "Transaction Successful", data);
        });
        op("downbank", r -> {
            if (member(r) == null) return reply("downbank", status("0", "Invalid member code"));
            JsonObject o = new JsonObject();
            o.addProperty("statuscode", "TXN");
            o.addProperty("status", "Transaction Successful");
            o.add("data", list("downbanks"));
            JsonObject reply = new JsonObject();
            reply.add("downbank", o);
            return reply.toString();
        });
        op("remitreg", r -> {
            JsonObject m = member(r);
            if (m == null) return provider("remitreg", "ERR", "Invalid member code", null);
            if (!r.get("mobile").matches("\\d{10}")) return provider("remitreg", "ERR", "Invalid mobile number", null);
            JsonObject rem = find("remitters", "mobile", r.get("mobile"));
            if (rem == null) {
                rem = new JsonObject();
                rem.addProperty("id", id("RM"));
                rem.addProperty("mobile", r.get("mobile"));
                rem.addProperty("name", (r.get("name") + " " + r.get("surname")).trim());
                rem.addProperty("pin", r.get("pin"));
                rem.addProperty("verified", "0");
                rem.addProperty("consumed", 0);
                rem.addProperty("limit", 25000);
                rem.addProperty("mcode", m.get("mcode").getAsString());
                list("remitters").add(rem);
            }
            if (rem.get("verified").getAsString().equals("0")) otp(rem, rem.get("mobile").getAsString(), "to verify remitter");
            JsonObject data = new JsonObject();
            data.add("remitter", remitter(rem));
            return provider("remitreg", "TXN", "OTP sent to remitter mobile", data);
        });
        op("remitregval", r -> {
            JsonObject rem = find("remitters", "id", r.get("remitterid"));
            if (rem == null || !rem.get("mobile").getAsString().equals(r.get("mobile"))) {
                return provider("remitregval", "RNF", "Remitter not found", null);
            }
            if (!checkOtp(rem, r.get("otp"))) return provider("remitregval", "ERR", "Invalid OTP", null);
            rem.addProperty("verified", "1");
            return provider("remitregval", "TXN", "Remitter verified successfully", null);
        });
        op("acval", r -> {
            if (member(r) == null) return provider("acval", "ERR", "Invalid member code", null);
            JsonObject rem = find("remitters", "id", r.get("remitid"));
            for (JsonElement e : list("beneficiaries")) {
                JsonObject b = e.getAsJsonObject();
                if (rem != null && b.get("remitid").getAsString().equals(rem.get("id").getAsString())
                        && b.get("account").getAsString().equals(r.get("beniac")) && b.get("verified").getAsString().equals("1")) {
                    return provider("acval", "DTX", "Account is already verified", null);
                }
            }
            JsonObject acc = find("bankaccounts", "account", r.get("beniac"));
            if (acc == null || !acc.get("ifsc").getAsString().equalsIgnoreCase(r.get("beniifsc"))) {
                return provider("acval", "ERR", "Account not found at this IFSC", null);
            }
            JsonObject data = new JsonObject();
            data.add("benename", acc.get("name"));
            return provider("acval", "TXN", "Account verified", data);
        });
        op("benireg", r -> {
            JsonObject rem = find("remitters", "id", r.get("remitid"));
            String refused = member(r) == null ? "Invalid member code" : rem == null ? "Remitter not found"
                    : r.get("beniname").isEmpty() || r.get("beniac").isEmpty() || r.get("beniifsc").length() != 11
                    ? "Invalid beneficiary details" : null;
            if (refused == null) {
                for (JsonElement e : list("beneficiaries")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("remitid").getAsString().equals(rem.get("id").getAsString()) && b.get("account").getAsString().equals(r.get("beniac"))) {
                        refused = "Beneficiary already registered";
                    }
                }
            }
            if (refused != null) return provider("benireg", "ERR", refused, null);
            JsonObject b = new JsonObject();
            b.addProperty("id", id("BN"));
            b.addProperty("remitid", rem.get("id").getAsString());
            b.addProperty("name", r.get("beniname"));
            b.addProperty("mobile", r.get("benimob"));
            b.addProperty("account", r.get("beniac"));
            b.addProperty("ifsc", r.get("beniifsc").toUpperCase());
            JsonObject banks = Portal.state.getAsJsonObject("ifscbanks");
            String prefix = r.get("beniifsc").substring(0, 4).toUpperCase();
            b.addProperty("bank", banks.has(prefix) ? banks.get(prefix).getAsString() : prefix);
            b.addProperty("verified", "0");
            list("beneficiaries").add(b);
            otp(b, rem.get("mobile").getAsString(), "to verify beneficiary " + b.get("name").getAsString());
            JsonObject bene = new JsonObject();
            bene.add("id", b.get("id"));
            JsonObject data = new JsonObject();
            data.add("beneficiary", bene);
            return provider("benireg", "TXN", "Beneficiary added successfully", data);
        });
        op("beniregReotp", r -> {
            JsonObject b = beneficiary(r.get("remitid"), r.get("benid"));
            if (b == null) return provider("beniregReotp", "RNF", "Beneficiary not found", null);
            otp(b, find("remitters", "id", r.get("remitid")).get("mobile").getAsString(), "to verify beneficiary " + b.get("name").getAsString());
            return provider("beniregReotp", "TXN", "OTP sent to remitter mobile", null);
        });
        op("benisub", r -> {
            JsonObject b = beneficiary(r.get("remitid"), r.get("benid"));
            if (b == null) return provider("benisub", "RNF", "Beneficiary not found", null);
            if (!checkOtp(b, r.get("otp"))) return provider("benisub", "ERR", "Invalid OTP", null);
            b.addProperty("verified", "1");
            return provider("benisub", "TXN", "Beneficiary verified successfully", null);
        });
        op("otpsenddmr", r -> sendOtp("otpsenddmr", r, false));
        op("tra", r -> {
            JsonObject m = member(r);
            JsonObject b = beneficiary(r.get("remitid"), r.get("beniid"));
            JsonObject rem = find("remitters", "id", r.get("remitid"));
            double amount = amount(r.get("amount"));
            if (m == null || b == null) return reply("tra", status("0", m == null ? "Invalid member code" : "Beneficiary not found"));
            if (b.get("verified").getAsString().equals("0")) return tra("ERR", "Beneficiary Verifiaction Pending", null);
            if (!checkOtp(m, r.get("otp"))) return reply("tra", status("0", "Invalid OTP"));
            double remaining = rem.get("limit").getAsDouble() - rem.get("consumed").getAsDouble();
            String refused = amount <= 0 ? "Invalid amount" : amount > remaining ? "Remitter monthly limit exceeded, remaining limit Rs " + money(remaining)
                    : !post(m, -(amount + charge(amount)), "DMR " + r.get("mode") + " to " + b.get("name").getAsString() + " A/C " + b.get("account").getAsString())
                    ? "Wallet balance is insufficent for this transcation !" : null;
            if (refused != null) return reply("tra", status("0", refused));
            rem.addProperty("consumed", rem.get("consumed").getAsDouble() + amount);
            JsonObject t = new JsonObject();
            t.addProperty("mcode", m.get("mcode").getAsString());
            t.addProperty("MemberID", m.get("memberid").getAsString());
            t.addProperty("SenderMobile", rem.get("mobile").getAsString());
            t.addProperty("name", b.get("name").getAsString());
            t.addProperty("BeneAC", b.get("account").getAsString());
            t.addProperty("amount", money(amount));
            t.addProperty("Charges", money(charge(amount)));
            t.addProperty("TxnId", id("DMR"));
            t.addProperty("IMPSref", String.valueOf(100000000000L + RANDOM.nextInt(900000000)));
            t.addProperty("mode", r.get("mode"));
            t.addProperty("Status", "SUCCESS");
            t.addProperty("Createdate", date("dd MMM yyyy"));
            list("dmrtxns").add(t);
            JsonObject data = new JsonObject();
            data.add("ipay_id", t.get("TxnId"));
            data.add("ref_no", t.get("IMPSref"));
            data.add("amount", t.get("amount"));
            return tra("TXN", "Transaction Successful", data);
        });
        op("dmrmytranlist", r -> {
            JsonObject m = member(r);
            if (m == null) return reply("dmrmytranlist", status("0", "Your account not active"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : list("dmrtxns")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("mcode").getAsString().equals(m.get("mcode").getAsString())) continue;
                JsonObject row = status("1", "Success");
                for (String k : new String[]{"name", "amount", "Charges", "TxnId", "IMPSref", "Createdate"}) row.add(k, t.get(k));
                rows.add(row);
            }
            if (rows.size() == 0) rows.add(status("0", "No Record Found"));
            JsonObject o = new JsonObject();
            o.add("dmrmytranlist", rows);
            return o.toString();
        });
        op("memreport", r -> {
            JsonObject m = member(r);
            JsonArray rows = new JsonArray();
            for (JsonElement e : list("dmrtxns")) {
                JsonObject t = e.getAsJsonObject();
                if (m == null || !t.get("mcode").getAsString().equals(m.get("mcode").getAsString())) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"MemberID", "SenderMobile", "BeneAC", "Status", "Createdate"}) row.add(k, t.get(k));
                row.add("Name", t.get("name"));
                row.add("Amount", t.get("amount"));
                row.add("RefNO", t.get("IMPSref"));
                row.add("TxnID", t.get("TxnId"));
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("memreport", rows);
            return o.toString();
        });
        op("otpsendxpressdmr", r -> sendOtp("otpsendxpressdmr", r, true));
        op("otpsendxpresspayout", r -> sendOtp("otpsendxpresspayout", r, true));
        op("otpsendpayoutdmr", r -> sendOtp("otpsendpayoutdmr", r, true));
        op("traxpressdmr", r -> express("traxpressdmr", r, "Express DMR"));
        op("traxpresspayout", r -> express("traxpresspayout", r, "Express payout"));
        op("trapayoutdmr", r -> express("trapayoutdmr", r, "Payout"));
        op("xpressdmrreport", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : list("xpresstxns")) {
                if (e.getAsJsonObject().get("MemberID").getAsString().equals(r.get("memberid"))) rows.add(e);
            }
            if (rows.size() == 0) return reply("Unknown", status("0", "No Transcation found"));
            JsonObject o = new JsonObject();
            o.add("xpressdmrreport", rows);
            return o.toString();
        });
        Portal.path("/portal/sms", r -> {
            String text = "";
            for (JsonElement e : list("sms")) {
                if (e.getAsJsonObject().get("mobile").getAsString().equals(r.get("mobile"))) text = e.getAsJsonObject().get("text").getAsString();
            }
            return text;
        });
    }

    /** The provider envelope: {"op":{"statuscode":..,"status":..,"data":..}}. */
    static String provider(String op, String code, String text, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.add(op, envelope(code, text, data));
        return reply.toString();
    }

    /** tra nests it one deeper: {"tra":{"response":{...}}}. */
    static String tra(String code, String text, JsonObject data) {
        JsonObject o = new JsonObject();
        o.add("response", envelope(code, text, data));
        JsonObject reply = new JsonObject();
        reply.add("tra", o);
        return reply.toString();
    }

    static JsonObject envelope(String code, String text, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", code);
        o.addProperty("status", text);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject remitter(JsonObject rem) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "mobile"}) o.add(k, rem.get(k));
        o.addProperty("consumedlimit", rem.get("consumed").getAsInt());
        o.addProperty("remaininglimit", rem.get("limit").getAsInt() - rem.get("consumed").getAsInt());
        o.add("is_verified", rem.get("verified"));
        return o;
    }

    static JsonObject beneficiary(String remitid, String benid) {
        JsonObject b = find("beneficiaries", "id", benid);
        return b != null && b.get("remitid").getAsString().equals(remitid) ? b : null;
    }

    /** Makes a new OTP for the holder and sends it by SMS to the mobile. */
    static String otp(JsonObject holder, String mobile, String purpose) {
        String otp = String.valueOf(10000 + RANDOM.nextInt(90000));
        holder.addProperty("otp", otp);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("text", otp + " is your OTP " + purpose + ".");
        list("sms").add(sms);
        return otp;
    }

    /** Right once: a used OTP is spent. */
    static boolean checkOtp(JsonObject holder, String otp) {
        boolean right = holder.has("otp") && !otp.isEmpty() && holder.get("otp").getAsString().equals(otp);
        if (right) holder.remove("otp");
        return right;
    }

    /** The OTP-first step: the OTP goes by SMS and stays with the member for the transfer to check; a refusal in the Unknown envelope. */
    static String sendOtp(String op, Portal.Req r, boolean checkBalance) {
        JsonObject m = member(r) != null ? member(r) : find("members", "mobile", r.get("Mobile"));
        double amount = amount(r.get("Amount"));
        String refused = m == null ? "Invalid member" : amount <= 0 ? "Invalid amount"
                : checkBalance && m.get("balance").getAsDouble() < amount + charge(amount) ? "Wallet balance is insufficent for this transcation !" : null;
        if (refused != null) return reply("Unknown", status("0", refused));
        JsonObject o = new JsonObject();
        otp(m, r.get("Mobile"), "for the transfer of Rs " + money(amount));
        o.addProperty(op, "OTP sent to " + r.get("Mobile"));
        return o.toString();
    }

    /** Express DMR, express payout and payout (only to the member's own account, the aepsbanks row getbankdtl serves), with the OTP sent for it: debit amount and charge, record the transfer, answer ACCEPTED or FAILURE. */
    static String express(String op, Portal.Req r, String kind) {
        JsonObject m = member(r);
        double amount = amount(r.get("amount"));
        JsonObject own = m == null ? null : find("aepsbanks", "memberid", m.get("memberid").getAsString());
        String refused = m == null ? "Invalid member code" : amount <= 0 ? "Invalid amount"
                : op.equals("trapayoutdmr") && (own == null || !own.get("bankac").getAsString().equals(r.get("account")))
                ? "Payout goes only to your registered bank account" : !checkOtp(m, r.get("otp")) ? "Invalid OTP" : null;
        String orderId = id("XP");
        if (refused == null && !post(m, -(amount + charge(amount)), kind + " to A/C " + r.get("account") + " order " + orderId)) {
            refused = "Wallet balance is insufficent for this transcation !";
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", refused == null ? "ACCEPTED" : "FAILURE");
        o.addProperty("statusMessage", refused == null ? kind + " of Rs " + money(amount) + " accepted, order " + orderId : refused);
        if (refused == null) {
            JsonObject t = new JsonObject();
            t.addProperty("AgentOrderId", orderId);
            t.addProperty("Amount", (int) amount);
            t.addProperty("BeneAC", r.get("account"));
            t.addProperty("Ifsc", r.get("ifsc"));
            t.addProperty("MemberID", m.get("memberid").getAsString());
            t.addProperty("Createdate", date("dd MMM yyyy HH:mm"));
            t.addProperty("Status", "SUCCESS");
            list("xpresstxns").add(t);
        }
        JsonObject reply = new JsonObject();
        reply.add(op, o);
        return reply.toString();
    }

    /** 1% of the amount, at least Rs 10. */
    static double charge(double amount) {
        return Math.max(10, Math.round(amount) / 100.0);
    }

    static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format("%.2f", amount);
    }
}
