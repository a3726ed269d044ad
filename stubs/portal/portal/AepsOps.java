/*
 * Registers the AEPS operations of a simulated portal, each a handler under an op name that reads
 * form fields from a request and returns a JSON string. Counter operations answer through done or
 * refused, while the wallet and bank operations mostly answer with result's RESPONSE and RESP_MSG
 * pair. A withdrawal lowers the customer's account balance and credits the member's aepsbal with a
 * ledger entry. trabank debits aepsbal and queues a Pending transfer, which aepsbal then reports
 * as frozen money.
 */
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
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in portal's AEPS operations (see Portal): customers by mobile (aepscustomers), bank balances by Aadhaar
 * number and bank IIN (aepsaccounts), the member's AEPS wallet (the members' aepsbal, its ledger aepsledger), the
 * settlement bank (aepsbanks) and the transfers to it (aepstransfers). The counter's replies keep the word
 * "status" for refusals only: the screens take any reply holding it as one.
 */
class AepsOps {
    static void register() {
        op("search", r -> {
            // An unknown member gets its refusal under "status" inside the search reply, built
            // here directly instead of through refused.
            if (member(r) == null) {
                JsonObject expired = new JsonObject();
                expired.addProperty("status", "Session expired, please login again");
                return reply("search", expired);
            }
            // A missing customer still answers SUCCESS with an empty SEDNER_FNAME, so only
            // RESP_MSG tells the two outcomes apart.
            JsonObject c = find("aepscustomers", "mobile", r.get("CUSTOMER_MOBILE"));
            JsonObject d = new JsonObject();
            d.addProperty("SEDNER_FNAME", c == null ? "" : c.get("name").getAsString());
            return done("search", c == null ? "Customer not found, please register" : "Customer found", d);
        });
        op("custmerreg", r -> {
            JsonObject m = member(r);
            String mobile = r.get("CUSTOMER_MOBILE"), name = r.get("CustmerName").trim();
            // The first failing check wins, so an unknown member with a bad mobile hears only
            // "Invalid member code". The mobile must be exactly ten digits, so "98765 43210" is
            // refused, and a mobile already on file is refused as a duplicate.
            String refused = m == null ? "Invalid member code" : !mobile.matches("\\d{10}") ? "Invalid mobile number"
                    : name.isEmpty() ? "Please enter customer name"
                    : find("aepscustomers", "mobile", mobile) != null ? "Customer already registered" : null;
            if (refused != null) return refused("custmerreg", refused);
            JsonObject c = new JsonObject();
            c.addProperty("mobile", mobile);
            c.addProperty("name", name);
            c.addProperty("agent", m.get("memberid").getAsString());
            list("aepscustomers").add(c);
            return done("custmerreg", "Customer " + name + " registered", null);
        });
        op("getrd", r -> {
            String device = r.get("Device");
            // A device value that is empty or begins with "null" counts as unselected.
            String refused = member(r) == null ? "Invalid member code"
                    : find("aepscustomers", "mobile", r.get("CUSTOMER_MOBILE")) == null ? "Customer not registered"
                    : device.isEmpty() || device.startsWith("null") ? "Please select device" : null;
            if (refused != null) return refused("getrd", refused);
            JsonObject d = new JsonObject();
            // The format attribute is "1" for a device name ending in _PROTOBUF, such as
            // "X_PROTOBUF", and "0" for any other name.
            d.addProperty("pidOpt", "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\""
                    + (device.endsWith("_PROTOBUF") ? "1" : "0") + "\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"\" posh=\"UNKNOWN\" env=\"P\"/></PidOptions>");
            return done("getrd", "Place the customer's finger on the device", d);
        });
        // A balance enquiry is the counter with amount 0, so no account or wallet balance changes.
        op("balinfo", r -> counter(r, "balinfo", 0));
        op("withdrawal", r -> {
            double amount = WalletOps.amount(r);
            return amount <= 0 ? refused("withdrawal", "Invalid amount") : counter(r, "withdrawal", amount);
        });

        op("aepsbal", r -> {
            JsonObject m = member(r);
            if (m == null) return reply("aepsbal", status("0", "Invalid member code"));
            // aepsbal has already been lowered by each transfer trabank queued, so the member's
            // Pending transfers are added back to give the full wallet. With aepsbal 700 and one
            // pending transfer of 300, the reply reads usebal 700.00, walletbal 1000.00 and fzbal
            // 300.00. The key "Stattus" must match the spelling trabank stores.
            double usable = m.get("aepsbal").getAsDouble(), frozen = 0;
            for (JsonObject t : mine(m, "aepstransfers")) {
                if (t.get("Stattus").getAsString().equals("Pending")) frozen += t.get("amount").getAsDouble();
            }
            JsonObject row = new JsonObject();
            row.addProperty("usebal", money(usable));
            row.addProperty("walletbal", money(usable + frozen));
            row.addProperty("fzbal", money(frozen));
            return reply("aepsbal", row);
        });
        op("getbankdtl", r -> {
            JsonObject m = member(r);
            JsonObject b = m == null ? null : find("aepsbanks", "memberid", m.get("memberid").getAsString());
            JsonObject row = new JsonObject();
            // Without a member or a saved bank, every BANK field comes back as an empty string
            // rather than a refusal.
            for (String f : BANK) row.addProperty(f, b == null ? "" : b.get(f).getAsString());
            return reply("getbankdtl", row);
        });
        op("ubankdtl", r -> {
            JsonObject m = member(r);
            // The bank name may not be empty or a "Select" placeholder. The IFSC needs four
            // letters, a 0 and six letters or digits, so "ABCD0123456" passes and "ABCD1123456"
            // fails. The account number needs 6 to 18 digits.
            String refused = m == null ? "Invalid member code" : r.get("bankname").isEmpty() || r.get("bankname").startsWith("Select")
                    ? "Please select bank" : !r.get("bankifsc").matches("[A-Za-z]{4}0[A-Za-z0-9]{6}") ? "Invalid IFSC code"
                    : !r.get("bankac").matches("\\d{6,18}") ? "Invalid account number" : null;
            if (refused != null) return reply("ubankdtl", result("FAILED", refused));
            // Each member has one bank record: it is created on the first save and overwritten in
            // place afterwards.
            JsonObject b = find("aepsbanks", "memberid", m.get("memberid").getAsString());
            if (b == null) {
                b = new JsonObject();
                b.addProperty("memberid", m.get("memberid").getAsString());
                list("aepsbanks").add(b);
            }
            // All five fields are replaced; only the IFSC is stored upper-cased.
            for (String f : BANK) b.addProperty(f, f.equals("bankifsc") ? r.get(f).toUpperCase() : r.get(f));
            return reply("ubankdtl", result("SUCCESS", "Bank details updated"));
        });
        op("tramwallet", r -> {
            JsonObject m = member(r);
            double amount = WalletOps.amount(r);
            // post is reached only after the member and amount checks pass, and a false result
            // from it is reported as insufficient balance.
            String refused = m == null ? "Invalid member code" : amount <= 0 ? "Invalid amount"
                    : !post(m, "aepsbal", "aepsledger", -amount, "Transferred to main wallet") ? "Insufficient AEPS balance" : null;
            if (refused != null) return reply("tramwallet", result("FAILED", refused));
            // The credit runs only after the AEPS debit succeeded.
            post(m, amount, "Received from AEPS wallet");
            return reply("tramwallet", result("SUCCESS", "Rs " + money(amount) + " moved to the main wallet"));
        });
        op("trabank", r -> {
            JsonObject m = member(r);
            JsonObject b = m == null ? null : find("aepsbanks", "memberid", m.get("memberid").getAsString());
            // The account number sent must equal the saved one; otherwise the refusal goes out
            // under the op name "Unknown" with status "0".
            if (b == null || !b.get("bankac").getAsString().equals(r.get("bankac"))) {
                return reply("Unknown", status("0", "Bank details not found, please update them"));
            }
            double amount = WalletOps.amount(r);
            String ac = b.get("bankac").getAsString();
            // Short-circuiting keeps an invalid amount from reaching post, so nothing is debited;
            // the message then tests amount again to name the cause.
            if (amount <= 0 || !post(m, "aepsbal", "aepsledger", -amount, "Transfer to bank A/c " + ac)) {
                return reply("trabank", result("FAILED", amount <= 0 ? "Invalid amount" : "Insufficient AEPS balance"));
            }
            // The transfer is tagged with the member's mcode so mine finds it for aepsbal and
            // listtrabank.
            JsonObject t = new JsonObject();
            t.addProperty("mcode", m.get("mcode").getAsString());
            t.addProperty("txnid", id("AT"));
            t.addProperty("amount", amount);
            t.addProperty("bank", b.get("bankname").getAsString());
            t.addProperty("ac", ac);
            t.addProperty("adate", date("dd MMM yyyy"));
            t.addProperty("Stattus", "Pending");
            list("aepstransfers").add(t);
            return reply("trabank", result("SUCCESS", "Rs " + money(amount) + " transfer to bank requested"));
        });
        // An unknown member gives an empty array, because mine returns no rows for null.
        op("aepswallet", r -> reply("aepswallet", mine(member(r), "aepsledger").toArray(new JsonObject[0])));
        op("listtrabank", r -> reply("listtrabank", mine(member(r), "aepstransfers").toArray(new JsonObject[0])));
    }

    /**
     * These names serve both as form fields and as the stored keys of a bank record.
     */
    static final String[] BANK = {"bankname", "bankifsc", "bankac", "branchname", "custmername"};

    /** A balance enquiry (amount 0) or a withdrawal at the counter: customer, Aadhaar, fingerprint, account. */
    static String counter(Portal.Req r, String op, double amount) {
        JsonObject m = member(r);
        String aadhaar = r.get("AadharNumber");
        JsonObject a = null;
        // The loop keeps the last account matching both the Aadhaar number and the IIN, not the
        // first.
        for (JsonElement e : list("aepsaccounts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("aadhaar").getAsString().equals(aadhaar) && o.get("iin").getAsString().equals(r.get("IIN"))) a = o;
        }
        // The PID block is unescaped first, so the checks below look for errCode="0" and a <Data
        // element in the plain XML.
        String pid = pid(r.get("BiometricData"));
        String refused = m == null ? "Invalid member code"
                : find("aepscustomers", "mobile", r.get("mobileNumber")) == null ? "Customer not registered"
                : !aadhaar.matches("\\d{12}") ? "Invalid Aadhaar number"
                : !pid.contains("errCode=\"0\"") || !pid.contains("<Data") ? "Fingerprint not verified"
                : a == null ? "No account of this Aadhaar number at the bank"
                : amount > a.get("balance").getAsDouble() ? "Insufficient balance in the customer's account" : null;
        if (refused != null) return refused(op, refused);
        // RRN and STAN parse n as an int, so id("") must return only digits that fit in an int.
        String n = id("");
        // The balance is computed in both cases but stored only for a withdrawal, so an enquiry
        // reports the current balance unchanged; the earlier check keeps it from going negative.
        double balance = a.get("balance").getAsDouble() - amount;
        if (amount > 0) {
            a.addProperty("balance", balance);
            // The ledger text keeps only the last four of the twelve digits: "123456789012"
            // becomes "XXXXXXXX9012".
            post(m, "aepsbal", "aepsledger", amount, "AEPS withdrawal XXXXXXXX" + aadhaar.substring(8));
        }
        JsonObject d = new JsonObject();
        d.addProperty("txnDate", date("dd MMM yyyy HH:mm"));
        d.addProperty("RetailerTxnId", "AE" + n);
        d.addProperty("BalanceAmountActual", money(balance));
        // The RRN is the yyMMdd date followed by n padded to six digits; for n 42, STAN is
        // "000042" and the RRN ends in it. A longer n is not cut down.
        d.addProperty("RRN", date("yyMMdd") + String.format("%06d", Integer.parseInt(n)));
        d.addProperty("STAN", String.format("%06d", Integer.parseInt(n)));
        return done(op, amount > 0 ? "Withdrawal of Rs " + money(amount) + " successful" : "Balance enquiry successful", d);
    }

    /** The PID block as sent: the app JSON-escapes it inside the form; plain XML is taken as it is. */
    static String pid(String sent) {
        try {
            // Wrapping the text in quotes and parsing it as a JSON string undoes escapes, so <Resp
            // errCode=\"0\"/> becomes <Resp errCode="0"/>. Raw XML with bare quotes fails to parse
            // and is returned as sent.
            return JsonParser.parseString("\"" + sent + "\"").getAsString();
        } catch (RuntimeException e) {
            return sent;
        }
    }

    /** The counter's success shape: {"op":{"RESPONSE":"SUCCESS","RESP_MSG":text,"DATA":data}}. */
    static String done(String op, String text, JsonObject data) {
        JsonObject o = result("SUCCESS", text);
        // DATA is left out when there is none, as for custmerreg.
        if (data != null) o.add("DATA", data);
        JsonObject root = new JsonObject();
        root.add(op, o);
        return root.toString();
    }

    /** The counter's refusal shape: {"op":{"status":text}}. */
    static String refused(String op, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", text);
        JsonObject root = new JsonObject();
        root.add(op, o);
        return root.toString();
    }

    /**
     * The RESPONSE and RESP_MSG pair shared by done and by the wallet and bank replies.
     */
    static JsonObject result(String response, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("RESPONSE", response);
        o.addProperty("RESP_MSG", text);
        return o;
    }

    /** The member's entries of a state list, newest first (none for an unknown member). */
    static List<JsonObject> mine(JsonObject m, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (m != null && e.getAsJsonObject().get("mcode").getAsString().equals(m.get("mcode").getAsString())) {
                // Inserting at the front reverses the stored order, so rows appended over time
                // come out newest first; each row must carry an mcode.
                rows.add(0, e.getAsJsonObject());
            }
        }
        return rows;
    }

    static String money(double amount) {
        // Two decimals are always shown: 1000 becomes "1000.00".
        return String.format("%.2f", amount);
    }
}
