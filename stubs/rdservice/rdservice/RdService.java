/*
 * Stand-in for a fingerprint device's RD service app, the app a device maker ships to answer the capture intent
 * (in.gov.uidai.rdservice.fp.CAPTURE). It is not that app and reads no finger: it answers a capture request with
 * the PID_DATA block such an app returns, built from the PID_OPTIONS it was given, its key, hmac and data random
 * bytes. Tests hand its answer to the screen as the device app would, through the activity result.
 */
package rdservice;

import android.content.Intent;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RdService {
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    static final SecureRandom RANDOM = new SecureRandom();

    /** The result data for a capture request: errCode="0" when a finger was placed, another code when not. */
    public static Intent capture(Intent request, boolean fingerPlaced) {
        String options = request.getStringExtra("PID_OPTIONS");
        String pid;
        if (!CAPTURE.equals(request.getAction()) || options == null || !options.contains("<Opts ")) {
            pid = "<PidData><Resp errCode=\"710\" errInfo=\"Invalid PidOptions\" fCount=\"0\" fType=\"0\"/></PidData>";
        } else if (!fingerPlaced) {
            pid = "<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\" fCount=\"0\" fType=\"" + opt(options, "fType", "0")
                    + "\"/></PidData>";
        } else {
            pid = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + opt(options, "fCount", "1") + "\" fType=\""
                    + opt(options, "fType", "0") + "\" nmPoints=\"" + (30 + RANDOM.nextInt(20)) + "\" qScore=\"" + (60 + RANDOM.nextInt(35))
                    + "\"/><DeviceInfo dpId=\"STANDIN.RD\" rdsId=\"" + request.getPackage() + "\" rdsVer=\"1.0\" mi=\"STANDIN\"/><Skey ci=\"STANDIN\">" + random(32) + "</Skey><Hmac>" + random(32) + "</Hmac><Data type=\""
                    + ("1".equals(opt(options, "format", "0")) ? "P" : "X") + "\">" + random(96) + "</Data></PidData>";
        }
        return new Intent().putExtra("PID_DATA", pid);
    }

    static String opt(String options, String name, String otherwise) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(options);
        return m.find() ? m.group(1) : otherwise;
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }
}
