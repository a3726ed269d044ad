/*
 * Decides where the user goes at launch and, for a logged-in user, refreshes reference data from
 * the server before opening the home screen. onCreate reads the "logged" and "isFirst" flags from
 * the login preferences. It then either jumps to PinActivity, builds the single-tab login pager,
 * or calls CheckDetails. CheckDetails shows a blocking spinner and starts GetData, whose
 * onPostExecute stores the response arrays in LoginPrefs, sorts operators into the per-service
 * lists and hands off to startDialog. startDialog writes those lists into local tables on a worker
 * thread, and the handler dismisses the spinner once the inserts finish.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    /**
     * Opened in onCreate from the file named by R.string.sharedlogin before CheckDetails can run,
     * which matters because GetData's onPostExecute reads it through this field.
     */
    SharedPreferences settings;

    Context ctx = this;

    /**
     * Non-cancelable spinner shown while the request and the table writes run; the handler closes
     * it on success, and each failure branch of onPostExecute closes it directly.
     */
    private Dialog dialog;

    /**
     * Operator lists filled by onPostExecute, one per ServiceTypeID, with each entry shaped
     * "OperatorCode,OperatorName,opcname". Because they are fields, a second response in the same
     * activity instance appends to the entries already there.
     */
    ArrayList<String> prepaid = new ArrayList<>();
    ArrayList<String> postpaid = new ArrayList<>();
    ArrayList<String> data_card = new ArrayList<>();
    ArrayList<String> data_postpaid = new ArrayList<>();
    ArrayList<String> dth = new ArrayList<>();
    ArrayList<String> landline = new ArrayList<>();
    ArrayList<String> electricity = new ArrayList<>();
    ArrayList<String> gas = new ArrayList<>();
    ArrayList<String> insurence = new ArrayList<>();
    ArrayList<String> other = new ArrayList<>();
    ArrayList<String> iso = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        settings = getSharedPreferences(getString(R.string.sharedlogin),MODE_PRIVATE);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // There are four outcomes. Logged in with "isFirst" false goes straight to PinActivity and
        // finishes. Logged in with "isFirst" true or missing refreshes data through CheckDetails.
        // Not logged in with "isFirst" false or missing shows the login pager. Not logged in with
        // "isFirst" true opens PinActivity without finishing this screen. The default for
        // "isFirst" is true in the logged branch and false in the other.
        if(settings.getString("logged","").toString().equals("logged")){
            if (!settings.getBoolean("isFirst",true)){
                startActivity(new Intent(Login.this,PinActivity.class));
                finish();
            }else {
                CheckDetails();
            }
        }else {
            if (!settings.getBoolean("isFirst",false)){
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                // The tab layout gets one tab and is then hidden, so the pager shows a single
                // login page; Pager receives that tab count (1) and the mode string "login".
                final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
                Typeface miFuente = Typeface.createFromAsset(ctx.getAssets(),"fonts/fontbold.ttf");
                tabLayout.addTab(tabLayout.newTab().setText("ONLINE"));
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(getString(R.string.primarycolor)));
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.GONE);

                final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
                final Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount(),"login");
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(new
                        TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                // Keeps tab and pager in step both ways: swipes update the tab through the
                // page-change listener above, and tab taps move the pager here.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }else {
                startActivity(new Intent(Login.this,PinActivity.class));
            }
        }
    }

    /**
     * Builds two parallel lists for GetData. Index 0 of the value list is the endpoint address,
     * paired with the header "url", and GetData uses it as the URL rather than as a parameter.
     * Each later index pairs a header name with its value, so both lists must keep the same order
     * and length. Missing preference values are sent as empty strings.
     */
    private void CheckDetails(){
        SharedPreferences sharedPreferences=getSharedPreferences(getString(R.string.sharedlogin),MODE_PRIVATE);
        String ip=sharedPreferences.getString("devip","").toString();
        String deviceId=sharedPreferences.getString("devid","").toString();
        String mcode=sharedPreferences.getString("mcode","").toString();


        ArrayList<String> mheader=new ArrayList<>();
        ArrayList<String> mCheckReq=new ArrayList<>();
        mCheckReq.add(ctx.getString(R.string.domain_name));
        mCheckReq.add("optrs");
        mCheckReq.add(mcode);
        mCheckReq.add(deviceId);
        mCheckReq.add(ip);
        mCheckReq.add(getResources().getString(R.string.long_code));
        mheader.add("url");
        mheader.add("OPERATIONNAME");
        mheader.add("mcode");
        mheader.add("deviceid");
        mheader.add("loginip");
        mheader.add("LongCode");
        // Unless the combined text contains "Toast", showToast only writes it to the debug log.
        showToast(mheader.toString() + mCheckReq.toString());
        dialog.show();
        new GetData(ctx, mheader, mCheckReq).execute();
    }





    /**
     * Posts to the UI thread so it can be called from worker threads such as startDialog's. Text
     * containing "Toast" is shown as a short toast starting at the first space, e.g. "Toast Mobile
     * IP Changed..." displays " Mobile IP Changed..." with the leading space kept. Any other text
     * goes to the debug log with an empty tag.
     */
    public  void showToast(final String toast)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(toast.contains("Toast")){
                    Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
                }else
                    Log.d("", toast);
            }
        });
    }

    // Create Menu //


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menulogin, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both items open their screens on top of this one and consume the event; other ids fall
        // through to the default handling.
        if (id == R.id.bnk) {
            Intent i=new Intent(getApplicationContext(),BankDetails.class);
            startActivity(i);
            return true;
        }
        else if (id == R.id.contactUs) {
            Intent i=new Intent(getApplicationContext(),ContactUs.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts form-encoded parameters to the address held in the first value and returns either the
     * response body or a fixed error string. onPostExecute parses every return value as JSON, so
     * the error strings end up in its JSONException branch.
     */
    public class GetData extends AsyncTask<String, String, String> {

        Context ctx;
        HttpURLConnection conn;
        URL url = null;
        ArrayList<String> key=new ArrayList<>();
        ArrayList<String> data=new ArrayList<>();

        /**
         * The key and value lists are kept by reference, so changes to the caller's lists before
         * execution would be seen here.
         */
        GetData(Context ctx, ArrayList<String> mKey, ArrayList<String> mdata) {
            this.ctx = ctx;
            this.key = mKey;
            this.data = mdata;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // A malformed address or a failed write returns "exception" from this first stage,
            // before any response is read.
            try {
                //connect to server url//
                url = new URL(data.get(0));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                //pass all the parameters to be hit on server //
                Uri.Builder builder = new Uri.Builder();
                // Starts at 1 because index 0 is the address. Keys and values are matched by index
                // and percent-encoded by Uri.Builder into a string like
                // "OPERATIONNAME=optrs&mcode=...".
                for (int i = 1; i < data.size(); i++) {
                    builder.appendQueryParameter(key.get(i), data.get(i));
                }
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is fully written and the stream closed before the response code is
                // read. getOutputStream already opened the connection, so the connect() call
                // afterwards is ignored.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                return "exception";
            }

            try {
                // Only HTTP 200 yields the body, with lines joined without separators. Any other
                // status returns "Connection Error", and a read failure returns "Network Error Try
                // Again".
                int response_code = conn.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());

                } else {
                    return ("Connection Error");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return ("Network Error Try Again");
            } finally {
                conn.disconnect();
            }
        }


        @Override
        protected void onPostExecute(String result) {

            try {
                // The raw response goes through showToast, so it reaches the log unless it
                // contains "Toast".
                showToast(result);

                SharedPreferences.Editor edit=settings.edit();
                SharedPreferences.Editor editor = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
                // Expects an object whose "circle" array has a first element carrying
                // "ResponseCode". A missing key, an empty array, or non-JSON text such as
                // "Connection Error" throws JSONException and lands in the catch branch.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray circles = jsonObject.getJSONArray("circle");
                JSONObject ob = circles.getJSONObject(0);
                String status = ob.getString("ResponseCode");

                // Uses contains rather than equals, so codes such as "1", "10" or "21" all count
                // as success.
                if (status.contains("1")) {
                    // Each array is stored as its JSON text in LoginPrefs, and the "member" array
                    // is saved under the key "lastseen". A missing array throws before
                    // startDialog, while keys already committed stay written.
                    editor.putString("circle", "" + circles.toString());
                    editor.commit();

                    editor.putString("fbank",""+jsonObject.getJSONArray("fbank").toString());
                    editor.commit();

                    editor.putString("tbank",""+jsonObject.getJSONArray("tbank").toString());
                    editor.commit();

                    editor.putString("news",""+jsonObject.getJSONArray("news").toString());
                    editor.commit();

                    editor.putString("lastseen",""+jsonObject.getJSONArray("member").toString());
                    editor.commit();

                    // Each operator is sorted by its ServiceTypeID string; an ID with no branch
                    // below, such as "4", is dropped. Each ID matches at most one list because the
                    // compared values all differ.
                    JSONArray operator=jsonObject.getJSONArray("optrs");
                    for(int l=0;l<operator.length();l++)
                    {
                        JSONObject oj=operator.getJSONObject(l);

                        if (oj.getString("ServiceTypeID").equals("1"))
                            prepaid.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if (oj.getString("ServiceTypeID").equals("2"))
                            postpaid.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if (oj.getString("ServiceTypeID").equals("3"))
                            data_card.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if (oj.getString("ServiceTypeID").equals("5"))
                            dth.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if (oj.getString("ServiceTypeID").equals("6"))
                            landline.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if (oj.getString("ServiceTypeID").equals("7"))
                            electricity.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if (oj.getString("ServiceTypeID").equals("8"))
                            gas.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if (oj.getString("ServiceTypeID").equals("9"))
                            insurence.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if(oj.getString("ServiceTypeID").equals("10"))
                            other.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));
                        if(oj.getString("ServiceTypeID").equals("11"))
                            iso.add(oj.getString("OperatorCode")+","+ oj.getString("OperatorName")+","+oj.getString("opcname"));


                    }
                    // The spinner stays up here; the handler dismisses it once createDataBase
                    // finishes its inserts.
                    startDialog();

                }else{
                    // A non-success code removes the stored session keys from LoginPrefs and
                    // recreates the activity, so onCreate runs again and re-reads the flags.
                    dialog.dismiss();
                    showToast("Toast Mobile IP Changed Please Log In Again...");
                    SharedPreferences.Editor editor1 = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
                    editor1.remove("logged");
                    editor1.remove("userid");
                    editor1.remove("info");
                    editor1.remove("devid");
                    editor1.remove("devip");
                    editor1.remove("bal");
                    editor1.remove("aepsbal");
                    editor1.remove("mcode");
                    editor1.remove("mob");
                    editor1.commit();
                    recreate();
                    return;
                }
            } catch (JSONException ex) {
                // Runs the same cleanup as the non-success branch. It is reached for any parse
                // failure, including the error strings returned by doInBackground.
                dialog.dismiss();
                SharedPreferences.Editor editor1 = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
                editor1.remove("logged");
                editor1.remove("userid");
                editor1.remove("info");
                editor1.remove("devid");
                editor1.remove("devip");
                editor1.remove("bal");
                editor1.remove("aepsbal");
                editor1.remove("mcode");
                editor1.remove("mob");
                editor1.commit();
                recreate();
                showToast("Toast Error In Getting Data From Server");
                return;
            }
        }

    }



    /**
     * Runs the table writes off the main thread, then starts HomeActivity from that worker thread
     * once createDataBase returns.
     */
    private void startDialog(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                createDataBase(electricity,postpaid,data_card,dth,prepaid,insurence,landline);
                showToast("database created");
                startActivity(new Intent(ctx,HomeActivity.class));

            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * That lets it dismiss the dialog when createDataBase posts message 1 from the worker thread;
     * other message codes are ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                dialog.dismiss();

            }
        }
    };


    /**
     * Creates seven single-column tables if missing and appends one row to each. The same
     * JSONObject is reused, so each row holds every list added so far: the opele row has only
     * "electricity", the opdth row has "electricity" and "dth", and the opinsu row holds all seven
     * arrays. Rows are appended, so every run adds one more row per table.
     */
    public void createDataBase(ArrayList<String> ele, ArrayList<String> postpaidele,ArrayList<String> datacard, ArrayList<String> dth, ArrayList<String> prepaid, ArrayList<String> insurencele, ArrayList<String> landline)
    {
        TestAdapter testAdapter = new TestAdapter(ctx);
        testAdapter.createDatabase();
        testAdapter.open();
        testAdapter.executeQuery("CREATE TABLE IF NOT EXISTS opele(data VARCHAR);");
        testAdapter.executeQuery("CREATE TABLE IF NOT EXISTS opdth(data VARCHAR);");
        testAdapter.executeQuery("CREATE TABLE IF NOT EXISTS opdatacard(data VARCHAR);");
        testAdapter.executeQuery("CREATE TABLE IF NOT EXISTS oppre(data VARCHAR);");
        testAdapter.executeQuery("CREATE TABLE IF NOT EXISTS oppost(data VARCHAR);");
        testAdapter.executeQuery("CREATE TABLE IF NOT EXISTS opland(data VARCHAR);");
        testAdapter.executeQuery("CREATE TABLE IF NOT EXISTS opinsu(data VARCHAR);");
        JSONObject ob = new JSONObject();
        try {

            // single quotes are doubled so the JSON stays inside the SQL string literal
            ob.put("electricity",new JSONArray(ele));
            testAdapter.executeQuery("insert into opele values('"+ob.toString().replace("'", "''")+"');");
            ob.put("dth",new JSONArray(dth));
            testAdapter.executeQuery("insert into opdth values('"+ob.toString().replace("'", "''")+"');");
            ob.put("datacard",new JSONArray(datacard));
            testAdapter.executeQuery("insert into opdatacard values('"+ob.toString().replace("'", "''")+"');");
            ob.put("postpaid",new JSONArray(postpaidele));
            testAdapter.executeQuery("insert into oppost values('"+ob.toString().replace("'", "''")+"');");
            ob.put("prepaid",new JSONArray(prepaid));
            testAdapter.executeQuery("insert into oppre values('"+ob.toString().replace("'", "''")+"');");
            ob.put("landline",new JSONArray(landline));
            testAdapter.executeQuery("insert into opland values('"+ob.toString().replace("'", "''")+"');");
            ob.put("insurence",new JSONArray(insurencele));
            testAdapter.executeQuery("insert into opinsu values('"+ob.toString().replace("'", "''")+"');");
            // Sent only when every step above ran without JSONException; otherwise no dismiss
            // message is posted.
            handler.sendEmptyMessage(1);
        }catch (JSONException ex){
            ex.printStackTrace();
        }

    }

    /**
     * Back asks for confirmation instead of leaving at once. OK closes every activity of the task
     * on API 16 and above (finishAffinity) and only this activity below that, while Cancel does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            finishAffinity();
                        } else
                        {
                            finish();
                        }

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
