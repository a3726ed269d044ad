/*
 * Shows the signed-in member's wallet transactions in a list and lets the user narrow them to one
 * day. onCreate wires the views and starts getListData, which fetches the "ewtran" operation on a
 * background thread, turns each JSON row into a string map in list, copies the rows into arraylist
 * and calls setList to attach a TransAdapter on the UI thread. The date picker and the cancel icon
 * then call the adapter's filter, which rebuilds list from arraylist. showToast and setList post
 * their work to the UI thread, so the worker thread never touches views itself.
 */
package com.EldeRa;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.EldeRa.fragment.DatePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistory extends AppCompatActivity {

    ListView listView;
    TextView txt_filter;
    ImageView imv_cancel;
    String useridrecharge, membertype;
    /**
     * Stays null until setList runs after a successful fetch, which is why both filter callbacks
     * check it first.
     */
    TransAdapter adapter;
    /**
     * A spinner dialog the user cannot cancel; the worker in getListData dismisses it when it
     * finishes.
     */
    private Dialog dialog;
    /**
     * Rows the list view currently shows; filter clears and refills it, and the adapter reads it
     * directly.
     */
    ArrayList<HashMap<String, String>> list;
    /**
     * Full, unfiltered copy of the fetched rows, created only once a successful response is
     * parsed; filter always rebuilds list from it.
     */
    ArrayList<HashMap<String, String>> arraylist;
    SharedPreferences settings;
    Context ctx = this;
    RelativeLayout norecordlayout;
    /**
     * norecord is toggled by filter, while norecordlayout and totalrecord are set by setList.
     */
    TextView norecord,totalrecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Wallet Transaction Report");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        norecordlayout=(RelativeLayout)findViewById(R.id.norecord);

        // Member id and type come from the LoginPrefs file; missing keys yield empty strings.
        SharedPreferences loginPrefs = ctx.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        useridrecharge = loginPrefs.getString("memberid", "").toString();
        membertype = loginPrefs.getString("MemberTypeId", "").toString();
        norecord=(TextView)findViewById(R.id.no_record);
        totalrecord=(TextView)findViewById(R.id.totalrecord);

        listView = (ListView) findViewById(R.id.trans_list);
        list = new ArrayList<HashMap<String, String>>();

        txt_filter = (TextView) findViewById(R.id.txt_filter);
        imv_cancel = (ImageView) findViewById(R.id.imv_cancel);

        // The fetch runs on its own thread, so the listeners below are in place before any data
        // arrives.
        getListData();

        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        imv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the label and passes empty text, which makes filter restore every fetched
                // row.
                txt_filter.setText("Date");
                if (adapter != null) adapter.filter("", true);
            }
        });
    }

    /**
     * Opens the picker on today's date; the chosen date comes back through ondate.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        date.setCallBack(ondate);
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * Formats the picked day as "dd MMM yyyy" in the default locale, so day 5 of month index 2
     * gives "05 Mar" plus the year under an English locale. It then shows that text on the filter
     * label and keeps only rows whose date field equals it, ignoring case.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String fdate = String.valueOf(dayOfMonth) + "-"
                    + String.valueOf(monthOfYear + 1) + "-"
                    + String.valueOf(year);
            // Starting from now keeps the current time of day; only year, month and day are
            // replaced before formatting.
            Calendar gc = Calendar.getInstance();
            gc.set(Calendar.YEAR, year);
            gc.set(Calendar.MONTH, monthOfYear);
            gc.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String date = getDateStringFromCalendar(gc, "dd MMM yyyy");
            txt_filter.setText(date);
            if (adapter != null) adapter.filter(date, true);
        }
    };

    /**
     * Formats in the device's default time zone by passing no zone to the overload below.
     */
    public String getDateStringFromCalendar(Calendar gc, String dateFormat) {
        return getDateStringFromCalendar(gc, dateFormat, null);
    }

    /**
     * Formats the calendar's instant with the given pattern; a non-null zone overrides the
     * formatter's default zone.
     */
    public String getDateStringFromCalendar(Calendar gc, String dateFormat,
                                            TimeZone timeZoneId) {
        java.util.Date date = gc.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        if (timeZoneId != null)
            sdf.setTimeZone(timeZoneId);
        return sdf.format(date);
    }

    /**
     * Adapter over the activity's shared list field; it keeps no copy, so changes to list appear
     * only after notifyDataSetChanged.
     */
    private class TransAdapter extends BaseAdapter {
        HashMap<String, String> map;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = mInflater
                    .inflate(R.layout.wallettrans_list_item, null);

            TextView amount = (TextView) vi.findViewById(R.id.amount);
            TextView crdr = (TextView) vi.findViewById(R.id.crdr);
            TextView date = (TextView) vi.findViewById(R.id.date);
            TextView narration = (TextView) vi.findViewById(R.id.narration);

            map = new HashMap<String, String>();
            map = list.get(position);

            if (map.get("factor").compareTo("Cr") == 0) {

                amount.setText(map.get("amount"));
                crdr.setText("Cr");
                crdr.setTextColor(Color.BLUE);
                date.setText(map.get("date"));
                System.out.print("date=" + map.get("date"));
                narration.setText(map.get("narration"));
                System.out.print("narr=" + map.get("narration"));
            } else {
                amount.setText(map.get("amount"));
                crdr.setText("Dr");
                crdr.setTextColor(Color.BLUE);
                date.setText(map.get("date"));
                // These messages lack the word Toast, so showToast writes them to the log rather
                // than showing them.
                showToast("date=" + map.get("date"));
                narration.setText(map.get("narration"));
                showToast("narr=" + map.get("narration"));
            }

            return vi;
        }

        /**
         * The text is lowercased, and the comparison ignores case as well. Empty text copies all
         * of arraylist back. Other text keeps only the rows whose date matches, and only when
         * isDate is true, so a non-empty filter with isDate false yields no rows. The no-record
         * text is shown whenever the result is empty.
         */
        public void filter(String text, boolean isDate) {
            text = text.toLowerCase(Locale.getDefault());
            // Clearing first means list never keeps rows from an earlier filter.
            list.clear();

            if (text.length() == 0) {

                if (arraylist.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }

                list.addAll(arraylist);
            } else {
                for (HashMap<String, String> hashMap : arraylist) {
                    if (isDate) {
                        if (hashMap.get("date").equalsIgnoreCase(text)) {
                            list.add(hashMap);
                        }
                    }
                }
                if (list.size() == 0) {
                    norecord.setVisibility(View.VISIBLE);
                } else {
                    norecord.setVisibility(View.GONE);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The request is described by two parallel lists, where the key at each index names the value
     * at the same index, so both must be filled in the same order. The worker blocks on
     * GetResponce's result, so the UI thread is never held up waiting.
     */
    private void getListData() {

        // Device IP, device id and mcode come from the preferences file named by sharedlogin;
        // missing entries become empty strings.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        final String localip = settings.getString("devip", "").toString();
        final String deviceid = settings.getString("devid", "").toString();
        final String mcode = settings.getString("mcode", "").toString();

        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> value = new ArrayList<String>();

        value.add(getString(R.string.domain_name));
        value.add("ewtran");
        value.add(mcode);
        value.add(deviceid);
        value.add(localip);
        value.add(getResources().getString(R.string.long_code));

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("LongCode");

        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(ctx, key, value);

                try {
                    // get() waits on this worker thread for the call to finish.
                    String result = getResponce.execute().get().toString();
                    // Without the Toast prefix, the raw response is normally only logged.
                    showToast(result);

                    JSONObject jsonObject = new JSONObject(result);
                    // The response holds an array under the operation's name, and its first
                    // element carries the status fields.
                    JSONArray jsonArray = jsonObject.getJSONArray("ewtran");
                    JSONObject resultObject = jsonArray.getJSONObject(0);

                    // Uses contains rather than equals, so any code containing the digit 1 counts
                    // as success.
                    if (resultObject.getString("ResponseCode").contains("1")) {


                        if (!list.isEmpty()) {
                            list.clear();
                        }
                        JSONObject object = null;
                        // Every element becomes a row, including the first one that carried the
                        // status; sn is its 1-based position.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            object = jsonArray.getJSONObject(i);
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("sn", "" + (i + 1));
                            hm.put("amount", object.optString("amount"));
                            hm.put("balance", object.optString("Balance"));
                            hm.put("factor", object.optString("Factor"));
                            hm.put("date", object.optString("Date"));
                            hm.put("narration", object.optString("narration"));
                            list.add(hm);
                        }
                        showToast("List-" + list.toString());

                        // arraylist is recreated on each fetch, so filter works against the latest
                        // data.
                        arraylist = new ArrayList<HashMap<String, String>>();
                        arraylist.clear();
                        arraylist.addAll(list);
                        // setList posts to the UI thread, because the adapter and views may not be
                        // touched from this worker.
                        setList();

                    } else {
                        dialog.dismiss();
                        // An inactive-account status opens the Login screen after the message.
                        if (resultObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i = new Intent(getApplicationContext(), Login.class);
                            startActivity(i);
                        } else {
                            showToast("Toast "
                                    + resultObject.getString("ResponseStatus"));
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every branch and every caught exception, so the spinner closes
                // however the call ends.
                dialog.dismiss();
            }
        };
        thread.start();
    }

    /**
     * Messages containing "Toast" are shown as a short toast of the text from the first space on,
     * so "Toast Please login" shows " Please login" with its leading space. Anything else goes to
     * the debug log under the tag result.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    int start = toast.indexOf(' ');
                    String msg = toast.substring(start);
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Replaces any previous adapter with a new one over list. It then shows either the no-record
     * layout or the count, e.g. "Total Records : 12" for twelve rows.
     */
    public void setList() {
        runOnUiThread(new Runnable() {
            public void run() {
                adapter = new TransAdapter();
                listView.setAdapter(adapter);

                if (list.size() == 0) {
                    norecordlayout.setVisibility(View.VISIBLE);
                } else {
                    norecordlayout.setVisibility(View.GONE);
                    totalrecord.setText("Total Records : "+list.size());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; every item returns true regardless.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
