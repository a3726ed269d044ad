/*
 * Shows the member's money-transfer transaction history as a list. onCreateView builds the views
 * and calls fetchData, which sends the "dmrmytranlist" operation on a background thread with the
 * member code, device id and IP stored in the login preferences. On a success code the reply's
 * rows are split into parallel per-field lists, and setList joins them into RechargeData rows on
 * the UI thread and hands them to ListViewAdapter. On any other code the no-record banner is
 * toggled, or the Login screen is opened for an inactive account. Tapping the search bar opens
 * DatePickerFragment, which writes the chosen date into serch_et.
 */
package com.EldeRa;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMRTXNReport extends Fragment {
    ListView list;
    ListViewAdapter adapter;
    TextView editsearch;
    ArrayList<String> data=new ArrayList<String>();
    /**
     * These lists are filled by fetchData in step, one entry per transaction, so index i of nm,
     * transid, amt, imps, dt and charge together make one row in setList.
     */
    ArrayList<String> nm=new ArrayList<String>();
    ArrayList<String> transid=new ArrayList<String>();
    ArrayList<String> amt=new ArrayList<String>();
    ArrayList<String> imps=new ArrayList<String>();
    ArrayList<String> charge=new ArrayList<String>();
    ArrayList<String> dt=new ArrayList<String>();
    LinearLayout searchlayout;
    Context ctx= getActivity();
    DatePicker picker;
    RelativeLayout norecord;
    private Dialog dialog;
    /**
     * setList builds rows into this list, and the adapter reads the same list, so it holds exactly
     * what the ListView shows.
     */
    ArrayList<RechargeData> arraylist=new ArrayList<RechargeData>();
    SharedPreferences settings;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.dmrtxnreport, container, false);
        list=(ListView) rootView.findViewById(R.id.list_search);
        // The user cannot close this dialog; fetchData's failure branch and setList dismiss it.
        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
       searchlayout=(LinearLayout)rootView.findViewById(R.id.lll);
        editsearch= (TextView) rootView.findViewById(R.id.serch_et);
      searchlayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Uses the framework getFragmentManager because DatePickerFragment extends
              // android.app.DialogFragment, not the androidx Fragment this class extends.
              DialogFragment newFragment = new DatePickerFragment();
              newFragment.show(getActivity().getFragmentManager(), "datePicker");


          }
      });

        fetchData();
        norecord = (RelativeLayout)rootView.findViewById(R.id.norecord);
        return rootView;
    }

    /**
     * Builds two lists paired by index, where key[i] names the request field whose value is
     * data[i], and passes both to GetResponce. For example key[2] "mcode" pairs with data[2], the
     * stored member code, so the add calls in both lists must stay in the same order.
     */
    private void fetchData()
    { settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        // Missing preferences fall back to empty strings, which are sent as they are.
        final String devip = settings.getString("devip", "").toString();
        final String devid = settings.getString("devid", "").toString();
        final String mcode = settings.getString("mcode","").toString();
        final ArrayList<String> key,data;
        key=new ArrayList<String>();
        data=new ArrayList<String>();
        data.add(getString(R.string.domain_name));
        data.add("dmrmytranlist");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(getResources().getString(R.string.long_code));

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("LongCode");



        // The blocking get() runs here, off the UI thread. Every view change below is posted back
        // with runOnUiThread, either directly or through showToast and setList.
        Thread t = new Thread() {
            @Override
            public void run() {
                GetResponce gr=new GetResponce(getActivity(),key,data);
                try {
                    String res = gr.execute().get().toString();
                    // the user may have left the screen while the request ran: nothing is left to show
                    if (getActivity() == null) return;
                    // The raw response goes to showToast, which only logs it unless it contains
                    // the word Toast.
                    showToast(res);
                    JSONObject job = new JSONObject(res);
                    JSONArray jarr = job.getJSONArray("dmrmytranlist");
                    // Element 0 carries ResponseCode and ResponseStatus for the whole reply. On
                    // success every element, including element 0, is also read as a transaction
                    // row.
                    JSONObject c = jarr.getJSONObject(0);
                    String statuscode = c.getString("ResponseCode").toString();
                    // This uses contains rather than equals, so any code whose text holds the
                    // digit 1 takes the success path.
                    if (statuscode.contains("1")) {
                        // GETTING User Data
                        for (int i = 0; i < jarr.length(); i++) {
                            c = jarr.getJSONObject(i);

                            nm.add(c.getString("name"));
                            amt.add(c.getString("amount"));
                            charge.add(c.getString("Charges"));
                            transid.add(c.getString("TxnId"));
                            imps.add(c.getString("IMPSref"));
                            dt.add(c.getString("Createdate"));
                            Log.d("date",dt.toString());
                        }
                        setList();
                    } else {
                        // Dismissed before either branch runs, so the dialog closes on every
                        // non-success reply.
                        dialog.dismiss();
                        if (c.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            // This status string is taken to mean the session is held by another
                            // device, so the user is sent back to Login.
                            startActivity(new Intent(getActivity(), Login.class));
                        } else {
                            // Only the exact status "No Record Found" shows the banner; any other
                            // status hides it.
                            final boolean none = c.getString("ResponseStatus").equals("No Record Found");
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    norecord.setVisibility(none ? View.VISIBLE : View.GONE);
                                }
                            });
                        }

                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed reply or a missing field ends parsing with only a stack trace.
                    // Rows already appended stay in the lists, and setList is not called.
                    e.printStackTrace();
                }

            }
        };
        t.start();


    }
    /**
     * On the UI thread, turns the parallel lists into RechargeData rows, sets the banner by
     * whether any rows exist, and binds a new adapter. For example, three transactions give three
     * rows and a GONE banner, while none gives a VISIBLE banner. The loop is bounded by nm.size
     * and reads the other lists at the same index.
     */
    public void setList() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                for (int i = 0; i < nm.size(); i++) {

                    // Arguments follow the constructor's order (name, txn, amount, imps, dt, crg),
                    // which differs from the order the lists were filled in.
                    RechargeData row = new RechargeData(nm.get(i),transid.get(i),amt.get(i),imps.get(i),dt.get(i),charge.get(i));

                    arraylist.add(row);

                }
                if (arraylist.size() == 0){
                    norecord.setVisibility(View.VISIBLE);

                }else{
                    norecord.setVisibility(View.GONE);

                }
                // Pass results to ListViewAdapter Class
                adapter = new ListViewAdapter(getActivity(), arraylist);

                // Binds the Adapter to the ListView
                list.setAdapter(adapter);
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds one transaction row, with every field a string exactly as received from the server.
     */
    public class RechargeData {
        private String name, txnid,amt,date,impsno,charge;

        public RechargeData(String nm, String txn, String amount, String imps,String dt,String crg) {
            name=nm;
            date=dt;
            charge=crg;
            txnid=txn;
            amt=amount;
            impsno=imps;
        }

        public String getName() {
            return this.name;
        }

        public String getAmt() {
            return this.amt;
        }

        public String getTran() {
            return this.txnid;
        }
        public String getDate(){
            return this.date;
        }

        public String getImps() {
            return this.impsno;
        }

        public String getcharge() {
            return this.charge;
        }
    }

    class ListViewAdapter extends BaseAdapter {
        private List<RechargeData> datalist = null;
        Context mContext;
        LayoutInflater inflater;

        private ArrayList<RechargeData> arraylist;

        /**
         * Keeps the given list by reference as datalist, which getCount, getItem and getView read,
         * and also takes a separate copy into arraylist at construction.
         */
        public ListViewAdapter(Context context,
                               List<RechargeData> datalist) {
            mContext = context;
            this.datalist = datalist;
            inflater = LayoutInflater.from(getActivity());
            this.arraylist = new ArrayList<RechargeData>();
            this.arraylist.addAll(datalist);
        }

        public class ViewHolder {
            TextView nm,amount,charg,trans,dt,imps;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public RechargeData getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            // A new row view is always inflated
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.txnreportlayout, null);
            // Locate the TextViews in the row layout
            holder.nm = (TextView) view.findViewById(R.id.to);
            holder.amount = (TextView) view.findViewById(R.id.acno);
            holder.charg = (TextView) view.findViewById(R.id.chrg);
            holder.trans = (TextView) view.findViewById(R.id.transid);
            holder.dt= (TextView) view.findViewById(R.id.date);
            holder.imps = (TextView) view.findViewById(R.id.impsno);

            view.setTag(holder);

            // Set the results into TextViews

            holder.nm.setText(datalist.get(position).getName());

            holder.trans.setText(datalist.get(position).getTran());
            holder.dt.setText(datalist.get(position).getDate());
            holder.amount.setText(datalist.get(position).getAmt());
            holder.charg.setText(datalist.get(position).getcharge());
            holder.imps.setText(datalist.get(position).getImps());

            return view;
        }


    }
    /**
     * Posts to the UI thread, so it can be called from the worker thread. Text containing Toast is
     * shown from its first space onward, so "Toast ExecutionException" displays "
     * ExecutionException" with the leading space kept. Any other text is only logged under the tag
     * "result".
     */
    public  void  showToast(final  String toast){

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast") ) {
                    String str1 = toast.substring(toast.indexOf(' '));
                    Toast.makeText(getActivity(),str1.toString(),Toast.LENGTH_SHORT).show();
                }
                else {

                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Static, as the framework recreates it; onDateSet writes into the report's serch_et.
     */
    public static class DatePickerFragment extends android.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Looks up serch_et in the hosting activity's views, so that activity must contain it when
         * a date is set. For example, day 5 with month 0 is written as 5/1/ followed by the year.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // month is zero-based
            ((TextView) getActivity().findViewById(R.id.serch_et)).setText(String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
        }
    }
}
