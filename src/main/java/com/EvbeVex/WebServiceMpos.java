/*
 * Runs one HTTP POST of a JSON body on a worker thread and reports the outcome through
 * WebServiceResponseEvents.onResult, tagged with functionName. The constructor stores the request
 * and the callback, and start() runs run(). callPostRequest sends the body and headers, reads the
 * whole response as text and sorts it into success or error. sendMessage either calls the callback
 * directly or passes the result to handler in a Bundle.
 */
package com.EvbeVex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Interfaces.WebServiceResponseEvents;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class WebServiceMpos extends Thread {
    Context context;
    private int reqType;

    private String requestdata;
    private String functionName = "";
    private WebServiceResponseEvents responseEvent;
    private boolean fromIntentService = false;
    private String type,  memberid, Authorization;


    public WebServiceMpos(Context context, String functionName, String requestdata, String memberid, WebServiceResponseEvents responseEvent, int reqType, String type) {
        this.functionName = functionName;
        this.requestdata = requestdata;
        this.memberid = memberid;
        this.responseEvent = responseEvent;
        this.context = context;
        this.reqType = reqType;
        this.type = type;
    }


    /**
     * Only reqType 1 does anything; with any other value, for example 2, the thread ends with no
     * request and no callback.
     */
    public void run() {
        if (reqType == 1) {
            callPostRequest();
        }
    }

    private void callPostRequest() {

        // Stays empty unless the body was fully read, so each outer catch below reports an error
        // with an empty message.
        String BUFFER = "";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("https://vendor.example/api/mpos.aspx");
        HttpParams httpParams = client.getParams();
        // Both the connect and the socket read give up after 30000 ms; a timeout lands in one of
        // the IOException catches and produces an error callback.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        try {
            post.setHeader("Content-Type", "application/json");
            post.setHeader("amemberid", "YOUR_MEMBER_ID");
            post.setHeader("memberid", memberid);
            post.setHeader("type", type);

            // create the entity
            if (requestdata != null) {
                // Sent as UTF-8; when requestdata is null this is skipped and the POST carries no
                // body.
                StringEntity entity = new StringEntity(requestdata, "UTF-8");
                post.setEntity(entity);
            }

            HttpResponse response = client.execute(post);

            HttpEntity entity = response.getEntity();
            BUFFER = EntityUtils.toString(entity);
            Log.d("response As Text",
                    BUFFER);
            Log.i(functionName, "BUFFER: " + BUFFER + "  new ----------------------------------");

            try {
                // A status other than 200, or a body that is exactly the text 500 - Internal
                // Server Error, is reported as an error with an empty message; any other body is
                // passed on as success.
                if (response.getStatusLine().getStatusCode() != 200 || BUFFER.equals("500 - Internal Server Error"))
                    sendMessage("", true);
                else sendMessage(BUFFER, false);
            } catch (Exception e) {
                // Reached only if the status check or the dispatch throws; the raw body is then
                // reported as the error message.
                sendMessage(BUFFER, true);
                e.printStackTrace();
            }
        } catch (ConnectTimeoutException e) {
            // This catch has to come before the IOException one, because ConnectTimeoutException,
            // UnsupportedEncodingException and ClientProtocolException are all IOException
            // subclasses.
            Log.i("ConnectionTimeOut", e.getMessage());

            sendMessage(BUFFER, true);
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            sendMessage(BUFFER, true);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendMessage(BUFFER, true);
            e.printStackTrace();
        } catch (IOException e) {
            sendMessage(BUFFER, true);
            e.printStackTrace();
        }

    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * onResult runs there rather than on this worker thread; an error puts the message in the last
     * argument and leaves the result empty.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle b = msg.getData();
            String response = b.getString("response");
            if (b.getBoolean("isError")) {
                responseEvent.onResult("", functionName, false, response);
            } else {
                responseEvent.onResult(response, functionName, true, "");
            }
        }

    };

    private void sendMessage(String result, boolean isError) {
        // When fromIntentService is true, the callback runs directly on this worker thread, with
        // the same argument order the handler uses.
        if (fromIntentService) {
            if (isError) {
                responseEvent.onResult("", functionName, false, result);
            } else
                responseEvent.onResult(result, functionName, true, "");

        } else {
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putString("response", result);
            b.putBoolean("isError", isError);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
}
