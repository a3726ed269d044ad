/*
 * Shows a member's transaction report from the server in a list that can be filtered by a picked
 * date. onCreate prepares a spinner dialog and starts callApi. callApi sends login and device
 * details through GetResponce on a worker thread and parses the "memreport" array into data_arr.
 * setData then builds the adapter on the UI thread, so adapter stays null until a load succeeds,
 * and both filter handlers check for that. Picking a date passes its "dd MMM yyyy" text to the
 * adapter's filter, and the cancel icon resets the label and clears the filter.
 */
package com.EldeRa;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.EldeRa.fragment.DatePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberDmrReport extends AppCompatActivity {

    Context ctx = this;
    SharedPreferences settings;
    private Dialog dialog;

    MemberTxnReportAdapter adapter;
    ProgressDialog p_dialog;
    ListView listView;
    public static final String PREFS_NAME = "LoginPrefs";
    /**
     * Parsed rows are appended here, and the same list object is handed to the adapter, whose
     * filter clears and refills it.
     */
    ArrayList<MemberTxnBinder> data_arr = new ArrayList<MemberTxnBinder>();

    TextView txt_filter;
    public RelativeLayout norecord;
    ImageView imv_cancel;
    private EditText et_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ben_details_activity);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);

        // Non-cancelable, so the back key cannot dismiss the spinner while a request is starting.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // The list view is only needed later, in setData, and that runs through runOnUiThread.
        // From the worker thread it is posted behind this onCreate, so listView is assigned first.
        callApi();

        norecord = (RelativeLayout) findViewById(R.id.norecord);
        txt_filter = (TextView) findViewById(R.id.txt_filter);
        imv_cancel = (ImageView) findViewById(R.id.imv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.list_view);
        // The free-text search box is hidden; only the date filter is offered.
        et_search.setVisibility(View.GONE);


        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        imv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_filter.setText("Date");
                // The adapter only exists once the report has loaded
                if (adapter != null) {
                    adapter.filter("", true);
                }
            }
        });
    }

    /**
     * Passes today's date to the fragment under the keys year, month and day. The month value is
     * zero-based, as Calendar.MONTH returns it.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * monthOfYear arrives zero-based, matching what Calendar.MONTH expects, so it is set without
     * adjustment.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The text is a two-digit day, a short month name in the default locale and a
            // four-digit year. The adapter compares it with each row's date ignoring case, so only
            // rows stored in that same form match.
            String pickedDate = getDateStringFromCalendar(cal, "dd MMM yyyy");
            txt_filter.setText(pickedDate);

            // The adapter only exists once the report has loaded
            if (adapter != null) {
                adapter.filter(pickedDate,true);
            }
        }
    };


    public String getDateStringFromCalendar(Calendar cal, String format) {
        // Passing null keeps the formatter on the device's default time zone.
        return getDateStringFromCalendar(cal, format, null);
    }

    public String getDateStringFromCalendar(Calendar cal, String format, TimeZone timezone) {
        Date date = cal.getTime();
        // A new formatter per call; it uses the default locale for month names.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        if (timezone != null) {
            formatter.setTimeZone(timezone);
        }
        return formatter.format(date);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {

            MemberDmrReport.this.onBackPressed();
        }
        return true;
    }

    private void callApi() {

        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        WifiManager wm = (WifiManager) ctx.getSystemService(WIFI_SERVICE);
        String ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        String dev_id = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);

        // Parallel lists: each value below must sit at the same index as its key, so both blocks
        // have to be edited in step.
        final ArrayList<String> keys = new ArrayList<String>();
        final ArrayList<String> values = new ArrayList<String>();
        String url = getString(R.string.domain_name);
        // Missing preferences fall back to empty strings rather than null.
        String mcode = settings.getString("mcode", "").toString();
        String memberid = settings.getString("memberid", "").toString();

        values.add(url);
        values.add("memreport");
        values.add(mcode);
        values.add(dev_id);
        values.add(ipAddress);
        values.add(getResources().getString(R.string.long_code));
        values.add(memberid);

        keys.add("url");
        keys.add("OPERATIONNAME");
        keys.add("mcode");
        keys.add("deviceid");
        keys.add("loginip");
        keys.add("LongCode");
        keys.add("memberid");

        new Thread() {
            public void run() {

                String result = null;
                GetResponce getresp = new GetResponce(ctx, keys, values);

                try {

                    dialog.dismiss();

                    // get() blocks until the response is ready, which is why this runs on a worker
                    // thread instead of the UI thread.
                    result = getresp.execute().get().toString();
                    Log.d("response", result);

                    JSONObject response_obj = new JSONObject(result);
                    // A missing "memreport" key or malformed JSON throws, lands in the generic
                    // catch and is only printed. setData is then never reached, so no adapter is
                    // set.
                    JSONArray res_array = response_obj.getJSONArray("memreport");
                    for (int i = 0; i < res_array.length(); i++) {
                        JSONObject row = res_array.getJSONObject(i);
                        MemberTxnBinder txn = new MemberTxnBinder();

                        // optString yields an empty string for absent fields, so a missing column
                        // shows as blank text.
                        txn.setMemid(row.optString("MemberID"));
                        txn.setSender_mob(row.optString("SenderMobile"));
                        txn.setReceiver_name(row.optString("Name"));
                        txn.setAccntno(row.optString("BeneAC"));
                        txn.setAmount(row.optString("Amount"));
                        txn.setStatus(row.optString("Status"));
                        txn.setRefno(row.optString("RefNO"));
                        txn.setTxnid(row.optString("TxnID"));
                        txn.setDate(row.optString("Createdate"));

                        data_arr.add(txn);
                    }
                    setData(data_arr);
                } catch (InterruptedException e) {
                    // The "Toast" prefix routes the message to the toast branch of showToast
                    // rather than the log.
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Messages containing "Toast" are cut at their first space and shown. For example, "Toast
     * ExecutionException" has a space at index 5, so " ExecutionException" is toasted with its
     * leading space. Any other message is only logged.
     */
    public void showToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                if(toast.contains("Toast"))
                {
                    String result = toast.substring(toast.indexOf(' '));
                    Toast.makeText(MemberDmrReport.this, result, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.d("result", toast);
                }
            }
        });
    }


    /**
     * Each call builds a fresh adapter, which snapshots the rows at construction, and binds it to
     * the list.
     */
    private void setData(final ArrayList<MemberTxnBinder> detail_arr) {
        runOnUiThread(new Runnable() {
            public void run() {

                adapter = new MemberTxnReportAdapter(MemberDmrReport.this,detail_arr);
                listView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs callApi again, which shows the spinner, appends newly fetched rows to data_arr and
     * rebinds a new adapter.
     */
    public void Reload() {

        callApi();
    }
}
