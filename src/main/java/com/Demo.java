/*
 * Posts a JSON request to a server to check a video KYC status and reacts to the answer on the UI
 * of the given activity. executeVideoKYCStatusCheck sends the body, then reads the response one
 * line at a time. Each line is parsed and its inner "status" written to the shared status field. A
 * "false" status shows a progress dialog and, five seconds later, opens EkycActivity. A timeout or
 * unparseable JSON shows the server_error dialog from showDialog. Other failures are only logged.
 */
package com;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.Ekyc.EkycActivity;
import com.EldeRa.R;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Demo {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String msr;
    private String memberid;

    JsonObject jsonObject2;
    /**
     * Starts empty, and the method never resets it. A status other than "true" or "false", or an
     * exception before any line, leaves the value from a previous call or the initial "".
     */
    public  String status = "";

    /**
     * Builds a titleless dialog from the server_error layout, as wide as the screen, with its
     * height fitting the content.
     */
    public void showDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches can't close the dialog, so btn_ok is the only way to
        // dismiss it.
        dialog.setCancelable(false);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.server_error, null, false);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }

    /**
     * Does blocking network I/O on the calling thread, which must be the main thread: its dialogs
     * need that thread's looper, and the callers (under StrictMode permitAll) read status as soon as
     * it returns. Returns every response line followed by '\r' (lines "A" and "B" give "A\rB\r"),
     * or null if any exception is caught.
     */
    public String executeVideoKYCStatusCheck(Activity context,String url, String parameters) {
        HttpURLConnection c = null;
        // Created before the try so every catch branch can cancel it, though it is only shown in
        // the "false" branch.
        final ProgressDialog pd = new ProgressDialog(context);
        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Content-Length", "" + Integer.toString(parameters.getBytes().length));
            c.setRequestProperty("Content-Language", "en-US");
            c.setUseCaches(false);
            c.setDoInput(true);
            c.setDoOutput(true);
            // Each limit is 85000 ms; exceeding either throws SocketTimeoutException, handled
            // below with the error dialog.
            c.setConnectTimeout(85000);
            c.setReadTimeout(85000);
            DataOutputStream wr = new DataOutputStream(c.getOutputStream());
            wr.writeBytes(parameters);
            wr.flush();
            wr.close();
            // An HTTP error code makes this throw an IOException, which is only logged, and the
            // method returns null.
            InputStream is = c.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer buffer = new StringBuffer();
            Log.d("res", String.valueOf(buffer));
            // Each line must hold one complete JSON object. Lines are handled one by one, so with
            // several lines the last "true" or "false" wins.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
               // A separate cancel of pd is scheduled 5000 ms after every line read, whether or
               // not pd was ever shown.
               new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        pd.cancel();
                    }
                }, 5000);
                // A line such as {"d":"{\"status\":\"true\"}"} gives strTrans {"status":"true"}.
                // If the value is itself wrapped as "\"{...}\"", the outer quotes are stripped
                // before parsing.
                JSONObject jsonObject = new JSONObject(line);
                String strTrans = jsonObject.getString("d");
                // the "d" payload may arrive wrapped in quotes
                strTrans = strTrans.replaceAll("^\"+|\"+$", "");
                JSONObject object = new JSONObject(strTrans);
                // A missing "d" or "status" key throws JSONException, which goes to the error
                // dialog branch.
                if (object.getString("status").equalsIgnoreCase("true")) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // status is written on the UI thread; called there, it is set
                            // before this method returns.
                            status = "true";

                        }
                    });

                } else if(object.getString("status").equalsIgnoreCase("false")){


                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           status = "false";
                            // This already runs on the UI thread, so runOnUiThread runs the inner
                            // block at once.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.setMessage("Redirecting to video kyc.......");
                                    pd.show();
                                    pd.setCancelable(false);

                                }
                            });
                            // The timer runs on its own background thread, so the redirect starts
                            // five seconds after the dialog appears.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    pd.cancel();

                                    context.startActivity(new Intent(context, EkycActivity.class));
                                }
                            }, 5000);

                        }
                    });

                }
                // Appended after every line, giving the "A\rB\r" shape.
                buffer.append('\r');
            }
            reader.close();
            return buffer.toString();
        } catch (SocketTimeoutException se) {
            showDialog(context);
            pd.cancel();
            se.printStackTrace();
        } catch (MalformedURLException m) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, m);
        } catch (UnknownHostException m) {
            m.printStackTrace();
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, e);
        } catch (JSONException e) {
            showDialog(context);
            pd.cancel();
            e.printStackTrace();

        } catch (Exception ex) {
            pd.cancel();
            ex.printStackTrace();
        } finally {
            // Runs on the return path and after every catch.
            if (c != null) {
                c.disconnect();
            }
        }
        // Reached only after one of the catch blocks.
        return null;
    }





}
