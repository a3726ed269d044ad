/*
 * Sign-up form fragment. On submit it checks the terms box and validates the mobile and email
 * fields, then sends the signup request on a worker thread while a spinner dialog is shown. When
 * the reply's ResponseCode contains "1", it opens Otp and passes along the values it sent and the
 * returned OTP. showToast carries messages from the worker thread back to the UI thread, showing
 * them as toasts or writing them to the log.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import offline.OfflineMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Fragment {

    EditText et_mail,et_mob, et_pass, et_cnfpass,et_ref,offlineMob;
    Button signup,expend,offlineLogin;
    String res;
    Context ctx;
    String en_mail,en_mob, en_pass,en_cnfpass,en_ref;
    Intent datagmail;

    private Dialog dialog;

    private static final int RC_SIGN_IN = 9001;

    RadioButton radioButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.signuptwo, container, false);
        ctx = getActivity();

        offlineLogin=(Button)view.findViewById(R.id.offlinelogin);
        offlineLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent os=new Intent(ctx, OfflineMode.class);

            }
        });
        et_mob=(EditText)view.findViewById(R.id.mobile);
        et_mail=(EditText)view.findViewById(R.id.email);
        et_ref=(EditText)view.findViewById(R.id.referalid);
        // A non-cancelable spinner dialog. It is shown just before the request thread starts and
        // dismissed when that thread ends.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        signup=(Button)view.findViewById(R.id.signup);
        radioButton = (RadioButton)view.findViewById(R.id.terms_redo);
        Typeface mFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        signup.setTypeface(mFont);

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                en_mob=et_mob.getText().toString();
                en_mail=et_mail.getText().toString();
                en_ref=et_ref.getText().toString();

                if (radioButton.isChecked()) {

                    if(en_mob.length()==0){
                        showToast("Toast Enter Mobile Number");
                    } else if(en_mail.length()==0) {
                        showToast("Toast Enter Email");
                    } else if (en_mail.contains("@")) {
                        String emailDomain = en_mail.substring(en_mail.lastIndexOf("@") + 1);
                        if (emailDomain.contains(".")) {

                            // The Wi-Fi IPv4 address comes as an int from WifiInfo; Formatter
                            // turns it into dotted text before it is sent as loginip.
                            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                            String ip = Formatter
                                    .formatIpAddress(wm.getConnectionInfo().getIpAddress());
                            String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

                            // These two lists are parallel: entry i of parameters names entry i of
                            // parametervalue. Both are appended in the same order, nine entries
                            // each, and memberimage is sent as an empty value.
                            final ArrayList<String> parameters = new ArrayList<>();
                            final ArrayList<String> parametervalue = new ArrayList<>();

                            parametervalue.add(getString(R.string.domain_name));
                            parametervalue.add("signup");
                            parametervalue.add(en_mob);
                            parametervalue.add(en_mail);
                            parametervalue.add(en_ref);
                            parametervalue.add("");
                            parametervalue.add(deviceid);
                            parametervalue.add(ip);
                            parametervalue.add(getResources().getString(R.string.long_code));

                            parameters.add("url");
                            parameters.add("OPERATIONNAME");
                            parameters.add("mobile");
                            parameters.add("email");
                            parameters.add("refid");
                            parameters.add("memberimage");
                            parameters.add("deviceid");
                            parameters.add("loginip");
                            parameters.add("LongCode");



                            dialog.show();
                            // The request runs off the UI thread because the response is awaited
                            // with get(). UI feedback from this thread goes through showToast,
                            // which posts it to the UI thread.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {


                                    GetResponce getResponse = new GetResponce(ctx, parameters, parametervalue);
                                    try {
                                        res = getResponse.execute().get().toString();
                                        // The reply is expected to be JSON with a "signup" array;
                                        // only its first object is read, for ResponseCode and OTP.
                                        JSONObject object = new JSONObject(res);
                                        JSONArray jsonArray = object.getJSONArray("signup");
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        String status = jsonObject.getString("ResponseCode");
                                        // The test is a substring match, so any code containing
                                        // the digit 1, such as "1" or "10", is treated as success.
                                        if (status.contains("1")) {

                                            // optString returns "" when there is no OTP field, so
                                            // Otp always receives an "otp" extra. The full
                                            // parametervalue list is forwarded as "data".
                                            final String otps=jsonObject.optString("OTP");
                                            startActivity(new Intent(ctx, Otp.class).putStringArrayListExtra("data", parametervalue).putExtra("otp",otps));

                                        } else {
                                            dialog.dismiss();
                                            showToast("Toast Invalid User Id or Password");
                                        }

                                    } catch (InterruptedException e) {
                                        // Failures are only logged. The dismiss below still runs,
                                        // so the user is left on the form with no toast.
                                        Log.d("Exception", e.toString());
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        Log.d("Json Exception", e.toString());
                                    }
                                    dialog.dismiss();
                                }
                            };
                            thread.start();

                        } else {
                            showToast("Toast Enter Email");
                        }

                    }else{showToast("Toast Enter Valid Email");}
                }else{Toast.makeText(ctx,"Accept Terms & Conditions",Toast.LENGTH_SHORT).show();}

            }
        });

        return view;
    }




    /**
     * Only messages containing "Toast" are shown, and the text is taken from the first space
     * onward: "Toast Enter Email" becomes " Enter Email", leading space included. Other messages
     * go only to the log. The fragment must be attached, since getActivity() provides the UI
     * thread the message is posted to.
     */
    public void showToast(final String toast) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast")){
                    String servicemsg=toast.substring(toast.indexOf(" "));
                    Toast.makeText(ctx,servicemsg,Toast.LENGTH_SHORT).show();}
                else{
                    Log.d("result",toast);
                }
            }
        });
    }
}
