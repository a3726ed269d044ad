/*
 * Shows an order summary for a recharge or bill payment passed in through Intent extras, fetches a
 * surcharge for it, and on a button press submits the payment and routes to FinalRecharge or Login
 * based on the reply. onCreate fills String fields from the extras, grouped by the cat value.
 * getSurcharge and performWalletPayment each then build parallel key and value lists and send them
 * through GetResponce on a new worker thread. Worker threads reach the views only through
 * showToast and setvalue, which post to the UI thread. The isDone flag and one shared progress
 * dialog tie each payment request to a single button press.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPage extends AppCompatActivity {
TextView operator_text,service_text,number_text,amount_text,promo_text,ordertotal_text,
promo_type_message,surcharge_text,walletbal_text;
    /**
     * Order details are copied from the launching Intent in onCreate, and any extra the sender
     * leaves out stays null. getSurcharge, performWalletPayment and the FinalRecharge hand-off
     * read them later.
     */
    String number,op_name,op_code,circode,amount,payAmt,promoCode,promoamt,servicetype,promotype,service_name,cat,history_id,membertype,valWithSurcharge, PaybleAmount;
    String userid,promo_message,papply,surcharge="0",walletbal="0";
    Button makepaymant_btn;
    CheckBox chack_wallet;

    private Dialog dialog;
    RequestQueue requestQueue;
    ArrayList<String> outpt=new ArrayList<>();
    Context ctx = this;
String profile_code;
String emailid;
/**
 * Set when the pay button fires and cleared when the worker thread finishes, so taps made while a
 * request is pending are ignored.
 */
boolean isDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_page);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences loginpref = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
        userid = loginpref.getString("mob", "").toString();
        System.out.print("userid----------------------------------------------------"+userid);
        membertype = loginpref.getString("MemberTypeId","").toString();
        // One non-cancelable spinner dialog is shared by the surcharge and payment threads, and a
        // dismiss from either thread closes it.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        operator_text = (TextView) findViewById(R.id.operator_text);
        service_text = (TextView) findViewById(R.id.service_text);
        number_text = (TextView) findViewById(R.id.number_text);
        amount_text = (TextView) findViewById(R.id.amount_text);
        promo_text = (TextView) findViewById(R.id.promo_text);
        ordertotal_text = (TextView) findViewById(R.id.ordertotal_text);
        surcharge_text = (TextView) findViewById(R.id.surcharge_text);
        walletbal_text = (TextView) findViewById(R.id.mybal);
        makepaymant_btn = findViewById(R.id.makepaymant_btn);
        chack_wallet = findViewById(R.id.check_wallet);
        requestQueue = Volley.newRequestQueue(this);
        promo_type_message = (TextView) findViewById(R.id.promo_type_message);
        walletbal_text = (TextView) findViewById(R.id.mybal);
        // This second preferences file overrides the userid read above from LoginPrefs, and also
        // supplies the displayed wallet balance and the email; a missing key yields an empty
        // string.
        SharedPreferences sppref = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        userid = sppref.getString("mob", "").toString();
        String wall_bal = sppref.getString("bal", "").toString();
        walletbal_text.setText(wall_bal);
        emailid=sppref.getString("email","").toString();

        Intent intent=getIntent();
        cat=intent.getStringExtra("cat");
        // The four cat branches read the same extras, except that only mob reads cir_code; a cat
        // value matching none of them leaves the order fields null.
        if (cat.equals("mob")){
            number = intent.getStringExtra("number");
            papply=intent.getStringExtra("papply");
            op_name = intent.getStringExtra("op_name");
            op_code = intent.getStringExtra("op_code");
            circode = intent.getStringExtra("cir_code");
            promoCode=intent.getStringExtra("promoCode");
            promoamt=intent.getStringExtra("promoamt");
            servicetype=intent.getStringExtra("servicetype");
            promotype=intent.getStringExtra("promotype");
            service_name=intent.getStringExtra("service_name");
            amount=intent.getStringExtra("amount");
            promo_message=intent.getStringExtra("promomessage");
            payAmt=intent.getStringExtra("payamt");
        }

        if (cat.equals("dth")|| cat.equals("datacard")){
            number = intent.getStringExtra("number");
            papply=intent.getStringExtra("papply");
            op_name = intent.getStringExtra("op_name");
            op_code = intent.getStringExtra("op_code");
            promoCode=intent.getStringExtra("promoCode");
            promoamt=intent.getStringExtra("promoamt");
            servicetype=intent.getStringExtra("servicetype");
            promotype=intent.getStringExtra("promotype");
            service_name=intent.getStringExtra("service_name");
            amount=intent.getStringExtra("amount");
            promo_message=intent.getStringExtra("promomessage");
            payAmt=intent.getStringExtra("payamt");
        }

        if (cat.equals("landline")||cat.equals("gas")|| cat.equals("insurence")){
            number = intent.getStringExtra("number");
            papply=intent.getStringExtra("papply");
            op_name = intent.getStringExtra("op_name");
            op_code = intent.getStringExtra("op_code");
            promoCode=intent.getStringExtra("promoCode");
            promoamt=intent.getStringExtra("promoamt");
            servicetype=intent.getStringExtra("servicetype");
            promotype=intent.getStringExtra("promotype");
            service_name=intent.getStringExtra("service_name");
            amount=intent.getStringExtra("amount");
            promo_message=intent.getStringExtra("promomessage");
            payAmt=intent.getStringExtra("payamt");
        }
        if (cat.equals("electricity")){
            number = intent.getStringExtra("number");
            papply=intent.getStringExtra("papply");
            op_name = intent.getStringExtra("op_name");
            op_code = intent.getStringExtra("op_code");
            promoCode=intent.getStringExtra("promoCode");
            promoamt=intent.getStringExtra("promoamt");
            servicetype=intent.getStringExtra("servicetype");
            promotype=intent.getStringExtra("promotype");
            service_name=intent.getStringExtra("service_name");
            amount=intent.getStringExtra("amount");
            promo_message=intent.getStringExtra("promomessage");
            payAmt=intent.getStringExtra("payamt");
        }


        // Any member type other than "6" gets the wallet box forced on and locked; for type "6" it
        // can be toggled, but the click handler below passes true either way.
        if(membertype.compareTo("6")!=0) {
            chack_wallet.setChecked(true);
            chack_wallet.setEnabled(false);
        }
        // Called after the extras are read because the request carries op_code and amount. Its
        // reply reaches the views through setvalue, which is posted to the UI thread, so it runs
        // after onCreate returns and overwrites the "0" surcharge and the payAmt total set below.
        getSurcharge();

        operator_text.setText(op_name);
        service_text.setText(service_name);
        number_text.setText(number);
        amount_text.setText(amount);
        // With papply "P", promotype C, D and DC all show the passed promo amount and message, and
        // any other promotype leaves both views as laid out. "N" shows a zero promo, and any other
        // papply changes neither view.
        if (papply.compareTo("P") == 0) {
            if (promotype.compareTo("C") == 0) {
                promo_text.setText(promoamt);
                promo_type_message.setText(promo_message);
            } else if (promotype.compareTo("D") == 0) {
                promo_text.setText(promoamt);
                promo_type_message.setText(promo_message);
            } else if (promotype.compareTo("DC") == 0) {
                promo_text.setText(promoamt);
                promo_type_message.setText(promo_message);
            }
        } else if (papply.compareTo("N") == 0) {
            promo_text.setText("0.00");
            promo_type_message.setText("You have no PromoCode");
        }


        surcharge_text.setText("0");
        ordertotal_text.setText(payAmt);
        // The button label uses payAmt from the Intent, not the surcharge-adjusted total that
        // setvalue writes later.
        makepaymant_btn.setText("Make Payment "+getResources().getString(R.string.rs)+payAmt);


        makepaymant_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDone is set before the request starts, so a second tap before the worker
                // thread clears it does nothing.
                if(!isDone) {
                    isDone=true;
                    boolean useWallet = true;
                    performWalletPayment(useWallet);
                }


            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle back button's click listener
        if (item.getItemId() == android.R.id.home) {
            // Every menu item is reported as handled; only the Up arrow acts, by going back.
            onBackPressed();
        }
        return true;
    }
    /**
     * Shows a toast only for messages containing "Toast", using the text from the first space
     * onwards, so "Toast Wrong Otp" displays " Wrong Otp" with its leading space. Every other
     * message is logged under the tag "result". Because it posts to the UI thread, worker threads
     * can call it.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (toast.contains("Toast")){
                // text from the first space onwards
                String newString = toast.substring(toast.indexOf(' '));
                Toast.makeText(ctx, newString, Toast.LENGTH_SHORT).show();
               }
              else {
                  Log.d("result", toast);
                    }
            }
        });

    }

    /**
     * Builds the recharge request for the current cat, shows the spinner, and runs the request on
     * a new thread so that blocking on the reply stays off the UI thread.
     */
    private void performWalletPayment(final Boolean chackWallet) {

        SharedPreferences sppref = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ipaddress = sppref.getString("devip", "").toString();
        String devid = sppref.getString("devid", "").toString();
        String mcode = sppref.getString("mcode", "").toString();
        String msrno = sppref.getString("Msrno", "").toString();

        // key and val are parallel lists: entry i of key names entry i of val, so each branch must
        // add the same 13 items in the same order.
        ArrayList<String> val = new ArrayList<>();
        ArrayList<String> key = new ArrayList<>();
        String url=getString(R.string.domain_name);
        // mob is the only category that sends circode as circlecode; mob and dth/datacard both
        // send the stored Msrno as account.
        if (cat.equals("mob")) {
                val.add(url);
                val.add("recharge");
                val.add(mcode);
                val.add(devid);
                val.add(ipaddress);
                val.add(amount);
                val.add(op_code);
                val.add(number);
                val.add(circode);
                val.add(msrno);
                val.add("");
                val.add("");
                val.add(getResources().getString(R.string.long_code));
                key.add("url");
                key.add("OPERATIONNAME");
                key.add("mcode");
                key.add("deviceid");
                key.add("loginip");
                key.add("amount");
                key.add("operatorcode");
                key.add("number");
                key.add("circlecode");
                key.add("account");
                key.add("cycle");
                key.add("unit");
                key.add("LongCode");
            }
        if (cat.equals("dth")|| cat.equals("datacard")) {
            val.add(url);
            val.add("recharge");
            val.add(mcode);
            val.add(devid);
            val.add(ipaddress);
            val.add(amount);
            val.add(op_code);
            val.add(number);
            val.add("");
            val.add(msrno);
            val.add("");
            val.add("");
            val.add(getResources().getString(R.string.long_code));
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
            key.add("LongCode");
        }
        // These bill categories take account from the acno extra, read at send time rather than
        // from a field.
        if (cat.equals("landline")||cat.equals("gas")|| cat.equals("insurence")) {
            val.add(url);
            val.add("recharge");
            val.add(mcode);
            val.add(devid);
            val.add(ipaddress);
            val.add(amount);
            val.add(op_code);
            val.add(number);
            val.add("");
            val.add(getIntent().getStringExtra("acno"));
            val.add("");
            val.add("");
            val.add(getResources().getString(R.string.long_code));
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
            key.add("LongCode");
        }
        // Electricity also fills cycle and unit from the cycle and billingUnit extras; every other
        // category sends them empty.
        if (cat.equals("electricity")) {
            val.add(url);
            val.add("recharge");
            val.add(mcode);
            val.add(devid);
            val.add(ipaddress);
            val.add(amount);
            val.add(op_code);
            val.add(number);
            val.add("");
            val.add(getIntent().getStringExtra("acno"));
            val.add(getIntent().getStringExtra("cycle"));
            val.add(getIntent().getStringExtra("billingUnit"));
            val.add(getResources().getString(R.string.long_code));
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
            key.add("LongCode");
        }

         // Logged under "result" rather than shown as a toast, unless one of the sent values
         // contains the word Toast.
         showToast("val="+key.toString() + "data="+val.toString());


   dialog.show();

        Thread t = new Thread() {
            @Override
            public void run() {


                GetResponce okhttpob = new GetResponce(ctx, key, val);
                String jsondata = "";
                try {
                    // get() waits for GetResponce to finish and returns the reply string; waiting
                    // here on the worker thread keeps the screen responsive.
                    jsondata = okhttpob.execute().get();
                    Log.d("Response order",jsondata);
                    showToast(jsondata);
                    // The reply is expected to be an object whose "Recharge" array holds at least
                    // one object; only the first is read.
                    JSONObject rechargearr = new JSONObject(jsondata);
                    JSONArray array1 =rechargearr.getJSONArray("Recharge");
                    JSONObject rechargeobj = array1.getJSONObject(0);

                    // This is a substring test, so a ResponseCode of "1", "10" or "21" counts as
                    // success.
                    if (rechargeobj.getString("ResponseCode").contains("1")) {
                        // FinalRecharge receives the order fields plus Status, OperatorRef and
                        // TransactionID from the reply, with amount sent twice, as amount and
                        // rcamt. If any of those three keys is missing, JSONException is thrown
                        // before startActivity and lands in the catch below.
                        Intent intent = new Intent(getApplicationContext(), FinalRecharge.class);
                        intent.putExtra("number",number);
                        intent.putExtra("cat",cat);
                        intent.putExtra("op_name", op_name);
                        intent.putExtra("op_code", op_code);
                        intent.putExtra("service_name",service_name);
                        intent.putExtra("amount", amount);
                        intent.putExtra("rcamt", amount);
                        intent.putExtra("promo", promoCode);
                        intent.putExtra("status", rechargeobj.getString("Status"));
                        intent.putExtra("opmessage", rechargeobj.getString("OperatorRef"));
                        intent.putExtra("transactionid", rechargeobj.getString("TransactionID"));
                        startActivity(intent);
                        isDone=false;
                    } else {
                        dialog.dismiss();
                        // A ResponseStatus containing "Your account not active" sends the user to
                        // Login; any other failure shows the server's status text.
                        if ((rechargeobj.getString("ResponseStatus").contains("Your account not active"))) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                            isDone=false;
                        } else {
                            showToast("Toast "+rechargeobj.getString("ResponseStatus"));
                            isDone=false;
                        }

                    }

                } catch (InterruptedException ie) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException ee) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed reply is only printed; the lines after the try still clear
                    // isDone and close the spinner.
                    e.printStackTrace();
                }
                // Reached after every caught outcome, success included, so the button works again
                // and the dialog closes.
                isDone=false;
                dialog.dismiss();
            }
        };
        t.start();

    }

/*=========================Start get surcharge*/

    private void getSurcharge() {
        // Sends op_code and amount to the surcharge operation along with the same device fields a
        // payment uses. It shows no spinner of its own, but its dismiss calls close the shared
        // dialog.
        SharedPreferences sppref = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        String ipaddress = sppref.getString("devip", "").toString();
        String devid = sppref.getString("devid", "").toString();
        String mcode = sppref.getString("mcode", "").toString();
        // Parallel lists again, with eight entries; here operatorcode comes before amount, the
        // reverse of the payment request.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();


        data.add( getString(R.string.domain_name));
        data.add("surcharge");
        data.add(mcode);
        data.add(devid);
        data.add(ipaddress);
        data.add(op_code);
        data.add(amount);
        data.add(getResources().getString(R.string.long_code));
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("operatorcode");
        key.add("amount");
        key.add("LongCode");

        System.out.print("val="+key.toString() + "data="+data.toString());



        Thread t = new Thread() {
            @Override
            public void run() {
                GetResponce okhttpob = new GetResponce(ctx, key, data);
                String jsondata = "";
                try {
                    jsondata = okhttpob.execute().get();
                    showToast(jsondata);
                    JSONObject rechargearr = new JSONObject(jsondata);

                    // The reply wraps its result in a "surcharge" array, and only element 0 is
                    // read; ResponseCode is matched as a substring, as in the payment reply.
                    JSONArray array1 =rechargearr.getJSONArray("surcharge");
                    JSONObject rechargeobj = array1.getJSONObject(0);
                    if (rechargeobj.getString("ResponseCode").contains("1")) {
                        // On success the Surcharge string goes to setvalue, so it must parse as a
                        // number.
                        setvalue(rechargeobj.getString("Surcharge").toString());
                    } else {
                        dialog.dismiss();
                        // Failures are handled as in the payment reply, except that isDone is not
                        // touched, since this request never sets it.
                        if ((rechargeobj.getString("ResponseStatus").contains("Your account not active"))) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                        } else {
                            showToast("Toast "+rechargeobj.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException ie) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException ee) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();

            }
        };
        t.start();
    }


    /**
     * Runs on the UI thread, shows the surcharge, and replaces the order total with surcharge plus
     * amount. For example, val "2.5" and amount "100" give 102.5, displayed as "102.5". If either
     * string is not a number, parseDouble or parseFloat throws NumberFormatException.
     */
    public void setvalue(final String val) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                surcharge_text.setText(val);
                double sur=Double.parseDouble(val);
                double total_amount=Float.parseFloat(amount);
                double final_total=sur+total_amount;
                ordertotal_text.setText(String.valueOf(final_total));
            }
        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
