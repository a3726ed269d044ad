/*
 * Lets a logged-in member send a top-up amount to another member's mobile number. On start it
 * fetches the member list on a background thread and splits names and mobiles by member type into
 * lists behind two linked spinners. Picking a member fills the mobile field, and a phone number
 * returned from a contact pick can fill it too. Tapping send validates the form and posts a
 * transfer request, then opens the home screen or clears the form depending on the response code.
 * Both requests read the login code, member id and device id that setBodyUI loads before it starts
 * the member fetch.
 */
package com.EldeRa;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SydeTia.MemberListBean;
import com.Zenvatec.ApiConstants;
import com.Zenvatec.GoogleProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker threads started by getmemberList and sendData share these fields with the UI thread: list
 * updates and toasts are posted back with runOnUiThread, while rStatus is written on the worker
 * before the posted runnable reads it.
 */
public class GiveTopUp extends AppCompatActivity{
    private Context context=this;
    Toolbar toolbar;
    EditText mobile, amount;
    ImageView contacts;
    Button send;
    LinearLayout llDdnumber, llMemName, llMemType;
    Spinner member, memberType;
    /**
     * mCode, memberid and devid are loaded once in setBodyUI; LoginIp is read again from the Wi-Fi
     * connection before each request; rStatus keeps the last transfer message for the posted
     * toast.
     */
    private String mCode,memberid,rStatus,LoginIp,devid;
    /**
     * Parallel lists filled by getmemberList: each name list and its mobile list hold a
     * placeholder at index 0, so position i in the member spinner maps to index i of the matching
     * mobile list.
     */
    List<String> memType, memNameD, memNameMD, memNameRe, mobNoD, mobNoMD, mobNoR;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private GoogleProgressDialog progressDialog;
    private WifiManager wm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_top_up);

        // Clears the translucent status bar flag, lets the layout extend under the status bar, and
        // tints the bar with the primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }

        // A permitAll thread policy turns off StrictMode checks for disk and network access on the
        // main thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
            android.os.StrictMode.setThreadPolicy(policy);
        }
        // An empty VmPolicy builder sets a VM policy with no checks enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        setBodyUI();
    }

    private void setBodyUI() {
        toolbar  = (Toolbar) findViewById(R.id.toolbar);
        mobile = (EditText)findViewById(R.id.mobile);
        contacts = (ImageView) findViewById(R.id.contacts);
        llDdnumber = (LinearLayout)findViewById(R.id.ll_ddnumber);
        amount = (EditText)findViewById(R.id.amount);
        send = (Button)findViewById(R.id.send);
        memberType = (Spinner)findViewById(R.id.member_type);
        member = (Spinner)findViewById(R.id.member);
        llMemName = (LinearLayout)findViewById(R.id.ll_mem_name);
        llMemType = (LinearLayout)findViewById(R.id.ll_memType);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Give Top-Up");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new GoogleProgressDialog(context);
        // Both ids default to an empty string when no login has been stored, and that empty value
        // is then sent with each request.
        sharedPreferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mCode = sharedPreferences.getString("mcode","").toString();
        memberid = sharedPreferences.getString("memberid","");
        devid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Starts the member fetch before the spinner listeners are attached; the type spinner only
        // gets its adapter later, from the fetch's posted runnables.
        getmemberList();

        memberType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder row. The selected text must match a type name
                // exactly, including case, or the member spinner keeps its previous adapter.
                if (i != 0) {
                    llMemName.setVisibility(View.VISIBLE);
                    if (memberType.getSelectedItem().equals("Master Distributor")) {
                        SpinnerAdeptr adeptr = new SpinnerAdeptr(GiveTopUp.this, memNameMD);
                        member.setAdapter(adeptr);
                    } else if (memberType.getSelectedItem().equals("Distributor")) {
                        SpinnerAdeptr adeptr = new SpinnerAdeptr(GiveTopUp.this, memNameD);
                        member.setAdapter(adeptr);
                    } else if (memberType.getSelectedItem().equals("Retailer")) {
                        SpinnerAdeptr adeptr = new SpinnerAdeptr(GiveTopUp.this, memNameRe);
                        member.setAdapter(adeptr);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        member.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: the first Retailer returned by the server sits at memNameRe[1] and
                // mobNoR[1], so choosing position 1 writes that retailer's mobile into the field.
                if (i != 0) {
                    if (memberType.getSelectedItem().equals("Master Distributor")) {
                        mobile.setText(mobNoMD.get(i));
                    } else if (memberType.getSelectedItem().equals("Distributor")) {
                        mobile.setText(mobNoD.get(i));
                    } else if (memberType.getSelectedItem().equals("Retailer")) {
                        mobile.setText(mobNoR.get(i));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validationCheck();
            }
        });
    }

    /**
     * Shows the progress dialog, resets the lists, then asks the server for the member list on a
     * new thread. Each entry is posted back to the UI thread to be sorted by type.
     */
    private void getmemberList() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();

        wm = (WifiManager)context.getSystemService(WIFI_SERVICE);
        LoginIp=Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // key and data are paired by position, so "url" goes with BaseUrl and "memberid" with
        // memberid; adding or reordering one list means changing the other in step.
        data.add(ApiConstants.BaseUrl);
        data.add("listreg");
        data.add(mCode);
        data.add(devid);
        data.add(LoginIp);
        data.add(memberid);

        key.add("url");key.add("OperationName");key.add("mcode");key.add("deviceid");key.add("loginip");key.add("memberid");
        Log.d("params get MemberList", ApiConstants.BaseUrl+"....listreg..."+ mCode+"..."+ApiConstants.deviceid+"..."+LoginIp+"..."+memberid);

        // The lists are rebuilt on every call, so a repeat fetch does not stack entries on top of
        // the old ones.
        memType = new ArrayList<String>();
        memNameD = new ArrayList<String>();
        memNameMD = new ArrayList<String>();
        memType.add("Member Type");
        mobNoD = new ArrayList<>();
        mobNoD.add("Member mob");
        mobNoMD = new ArrayList<>();
        mobNoMD.add("Member mob");
        mobNoR = new ArrayList<>();
        mobNoR.add("Member mob");
        memNameD.add("Member Name");
        memNameMD.add("Member Name");
        memNameRe = new ArrayList<String>();
        memNameRe.add("Member Name");

        new Thread() {
            @Override
            public void run() {
                GetResponce re = new GetResponce(GiveTopUp.this, key, data);
                try {
                    // get() holds this worker thread until GetResponce returns a result; an
                    // interrupt or a failure inside the request lands in the catch blocks below.
                    String response = re.execute().get().toString();
                    Log.d("response", response);
                    final JSONObject obj = new JSONObject(response);
                    progressDialog.dismiss();
                    // A reply without a "listreg" array throws JSONException, which shows the
                    // toast below and leaves the lists holding only their placeholders.
                    final JSONArray listreg = obj.getJSONArray("listreg");
                    for (int i = 0; i < listreg.length(); i++) {
                        final JSONObject entry = listreg.getJSONObject(i);
                        // Each field read throws JSONException if absent, which ends the loop
                        // early; entries already posted still reach the lists.
                        final MemberListBean mb = new MemberListBean();
                        mb.setMembertype(entry.getString("MemberType"));
                        mb.setMemberid(entry.getString("MemberID"));
                        mb.setName(entry.getString("MemberName"));
                        mb.setEmail(entry.getString("Email"));
                        mb.setMobile(entry.getString("Mobile"));
                        mb.setStatus(entry.getString("ActiveStatus"));
                        mb.setAddress(entry.getString("Address"));

                        // One runnable is posted per entry, and they run in posting order, so each
                        // type's lists keep the server's order.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    memType.add(entry.getString("MemberType"));
                                    // Types are matched here ignoring case; an entry of any other
                                    // type is only added to memType.
                                    if (entry.getString("MemberType").equalsIgnoreCase("Master Distributor")) {
                                        memNameMD.add(entry.getString("MemberName"));
                                        mobNoMD.add(entry.getString("Mobile"));
                                    } else if (entry.getString("MemberType").equalsIgnoreCase("Distributor")) {
                                        memNameD.add(entry.getString("MemberName"));
                                        mobNoD.add(entry.getString("Mobile"));
                                    } else if (entry.getString("MemberType").equalsIgnoreCase("Retailer")) {
                                        memNameRe.add(entry.getString("MemberName"));
                                        mobNoR.add(entry.getString("Mobile"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (listreg != null) {
                                    // The adapter is built from the member_type resource array,
                                    // not from memType, and is set again for each entry. If the
                                    // array is empty, no runnable is posted and this code never
                                    // shows the type row.
                                    SpinnerAdeptr adeptr = new SpinnerAdeptr(GiveTopUp.this, Arrays.asList(getResources().getStringArray(R.array.member_type)));
                                    memberType.setAdapter(adeptr);
                                    llMemType.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"Toast ExecutionException",Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every path through the try, including the caught exceptions, so the
                // dialog is dismissed even when parsing fails.
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Checks run in order, and the first failure shows its message and stops. The mobile number
     * needs at least 10 characters, with no upper limit. The amount must parse as a number of at
     * least 1: "0" is rejected and "250" is sent.
     */
    private void validationCheck() {
        if (TextUtils.isEmpty(mobile.getText().toString())) {
            Toast.makeText(context, getResources().getString(R.string.please_enter_mobile_number), Toast.LENGTH_LONG).show();
        } else if (mobile.getText().toString().length() < 10) {
            Toast.makeText(context, getResources().getString(R.string.please_enter_valid_mobile_number), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(amount.getText().toString())) {
            Toast.makeText(context, getResources().getString(R.string.please_enter_amount), Toast.LENGTH_LONG).show();
        } else if (Double.parseDouble(amount.getText().toString())<1) {
            Toast.makeText(context, getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_LONG).show();
        }else {
            sendData();
        }
    }

    /**
     * Sends the transfer on a new thread and reacts on the UI thread: a response code containing
     * "1" opens the home screen, and any other code shows the message and clears the form.
     */
    private void sendData() {
        progressDialog.show();
        final ArrayList<String> key = new ArrayList<>();
        final ArrayList<String> data = new ArrayList<>();
        wm = (WifiManager)context.getSystemService(WIFI_SERVICE);
        LoginIp=Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        data.add(ApiConstants.BaseUrl);
        data.add("trf");
        data.add(mCode);
        data.add(devid);
        data.add(LoginIp);
        // The mobile and amount go out exactly as typed, after the checks in validationCheck.
        data.add(mobile.getText().toString());
        data.add(amount.getText().toString());

        key.add("url");key.add("OPERATIONNAME");key.add("mcode");key.add("deviceid");key.add("loginip");key.add("tonumber");key.add("amount");

        new Thread() {
            @Override
            public void run() {
                GetResponce re = new GetResponce(context, key, data);
                String response;
                try {
                    response = re.execute().get().toString();
                    Log.d("response", response);
                    progressDialog.dismiss();
                    final JSONObject obj = new JSONObject(response);
                    final JSONArray trf = obj.getJSONArray("trf");
                    // Only the first object of the "trf" array is read; an empty array throws
                    // JSONException and goes to its catch.
                    final JSONObject res = trf.getJSONObject(0);
                    rStatus =  res.getString("ResponseStatus");
                    // A substring test: "1" takes the success branch, and so does any code with a
                    // 1 in it, such as "10"; "0" takes the else branch.
                    if (res.getString("ResponseCode").contains("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context,rStatus,Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(context, HomeActivity.class));
                            }
                        });

                    } else {
                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, rStatus, Toast.LENGTH_SHORT).show();
                                // The fields are cleared only when the server replies with a
                                // non-matching code; a JSONException leaves them as they were.
                                mobile.setText("");amount.setText("");
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Each failure path dismisses the dialog; the interrupt and execution cases
                    // also post a fixed toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"Toast InterruptedException",Toast.LENGTH_SHORT).show();
                        }
                    });
                    progressDialog.dismiss();
                } catch (ExecutionException e) {
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"Toast ExecutionException",Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }
        }.start();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            String id, name = null;
            ContentResolver cr = context.getContentResolver();
            // managedQuery ties the cursor to this activity's lifecycle, while the phone cursor
            // below comes from a plain ContentResolver query.
            Cursor cur = managedQuery(contactData, null, null, null, null);
            while (cur.moveToNext()) {
                id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as text and parsed; contacts with no phone number are
                // skipped.
                if (
                        Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)))
                                > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = ?", new String[]{id}, null);

                    // Each phone row overwrites the field, so with several numbers the last one
                    // decides the result, even if an earlier one was valid.
                    while (pCur.moveToNext()) {
                        final String phno = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // Strip the Indian country code before validating the number
                        String newnumber = phno.toString();
                        if (newnumber.startsWith("+91")) {
                            newnumber = newnumber.substring(3);
                        }
                        // A bare 91 prefix is dropped only when more than 10 digits remain.
                        // Example: "919876543210" has 12 digits and becomes "9876543210", while
                        // "9123456789" has exactly 10 digits and is kept whole.
                        if (newnumber.startsWith("91") && deleteAllNonDigit(newnumber).length() > 10) {
                            newnumber = newnumber.substring(2);
                        }
                        String finalnumber = deleteAllNonDigit(newnumber);

                        // Fewer than 10 digits after cleaning empties the field; a longer number
                        // is kept, because there is no upper limit.
                        if (finalnumber.length() < 10) {
                            Toast.makeText(this, "This is not a valid number select Another !!!!", Toast.LENGTH_SHORT).show();
                            mobile.setText("");
                        } else {
                            // Focus moves to the amount field once a usable number is filled in.
                            mobile.setText(deleteAllNonDigit(newnumber));
                            amount.requestFocus();
                        }
                    }
                }
            }
        }
    }

    /**
     * The \D pattern removes every character that is not a digit, so "+1 (555) 010" becomes
     * "1555010".
     */
    private static String deleteAllNonDigit(String pPhoneNumber) {
        return pPhoneNumber.replaceAll("\\D", "");

    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
