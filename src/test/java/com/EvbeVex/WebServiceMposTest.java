/*
 * Starts WebServiceMpos for two member codes against the test portal and checks what reaches its
 * response listener. The anonymous listener writes the reply, function name and status into a
 * shared array that the test polls. RT1001 must get a successful reply carrying the member's
 * contact number and agent code, and RT1002 must get the not-active reply.
 */
package com.EvbeVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.EldeRa.PortalTest;
import com.Interfaces.WebServiceResponseEvents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebServiceMposTest extends PortalTest {

    @Test
    public void replyReachesTheListener() throws Exception {
        String[] got = new String[3];
        WebServiceResponseEvents events = new WebServiceResponseEvents() {
            @Override
            public void onResult(String response, String functionName, boolean status, String display) {
                got[0] = response;
                got[1] = functionName;
                got[2] = String.valueOf(status);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        };
        new WebServiceMpos(RuntimeEnvironment.getApplication(), "aeps", "{}", "RT1001", events, 1, "aeps").start();
        waitFor("the reply", () -> got[1] != null);
        assertEquals("true", got[2]);
        assertTrue(got[0], got[0].contains("\"contactNo\":\"9876500001\",\"agentCode\":\"MC1001\""));

        // Clears the function name so the next wait holds until the second reply lands, instead of
        // passing at once on the first reply's value.
        got[1] = null;
        new WebServiceMpos(RuntimeEnvironment.getApplication(), "aeps", "{}", "RT1002", events, 1, "aeps").start();
        waitFor("the reply", () -> got[1] != null);
        assertEquals("{\"RESPONSE\":\"Service not active\"}", got[0]);
    }
}
