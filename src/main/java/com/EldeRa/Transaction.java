/*
 * Lists recent transactions fetched from the server, lets the user narrow them by mobile-number
 * prefix or by a picked date, and lets the user raise a dispute on a row. onCreate shows a spinner
 * and starts fetchData, whose worker thread sends a "last" request, fills six parallel string
 * lists from the reply and calls setList. setList, on the UI thread, turns those lists into
 * RechargeData rows and installs ListViewAdapter. The adapter keeps a full copy of the rows and
 * rebuilds its visible list on each filter call, toggling the no-record view. The spinner dialog
 * is shared by the initial load and by dispute requests.
 */
package com.EldeRa;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.EldeRa.fragment.DatePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction extends MainActivity {
	Context ctx=this;
	/**
	 * The six lists from mobile to opName are appended together, one entry per server row, so
	 * index i in each refers to the same transaction; setList relies on this.
	 */
	ArrayList<String> mobile=new ArrayList<String>();
	ArrayList<String> transactionid=new ArrayList<String>();
	ArrayList<String> datentime=new ArrayList<String>();
	ArrayList<String> status=new ArrayList<String>();
	ArrayList<String> amount=new ArrayList<String>();
	ArrayList<String> opName=new ArrayList<String>();
	/**
	 * Full row set built by setList; ListViewAdapter uses this same list object as its visible
	 * list, so each filter call clears and refills it.
	 */
	ArrayList<RechargeData> arraylist=new ArrayList<RechargeData>();
	ListViewAdapter adapter;
	private Dialog dialog;
	EditText editsearch;
	ListView list;
	RelativeLayout norecord;
	TextView txt_filter;
	ImageView imv_cancel;
	
	DatePickerDialog.OnDateSetListener ondate=new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			
			String	date=String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year);
			Calendar calendar=Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			// The text is a two-digit day, a short month name in the default locale and a
			// four-digit year. It serves as both the label and the filter key, so a row matches
			// only when its whole Date value equals it, ignoring case.
			String setdate=getDateStringFromCalendar(calendar, "dd MMM yyyy");
			txt_filter.setText(setdate);
			// adapter stays null until setList runs, so a date picked before loading finishes
			// changes only the label.
			if(adapter!=null)
				adapter.filter(setdate, true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Transactions");
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		list=(ListView)findViewById(R.id.list_search);

		// The spinner cannot be cancelled by the user; it is dismissed in setList on success or in
		// fetchData when the server reports a failure or the request fails.
		dialog=new Dialog(ctx,R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		dialog.setCancelable(false);
		dialog.show();
		norecord=(RelativeLayout)findViewById(R.id.norecord);
		txt_filter=(TextView)findViewById(R.id.txt_filter);
		imv_cancel=(ImageView)findViewById(R.id.imv_cancel);
		// Returns at once; the spinner stays up until the worker thread either calls setList or
		// dismisses it.
		fetchData();
		editsearch=(EditText)findViewById(R.id.serch_et);
		editsearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
				String text=editsearch.getText().toString().toLowerCase(Locale.getDefault());
				if(adapter!=null)
					adapter.filter(text, false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		
		txt_filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		imv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing empty text restores every row; any text in the search box is left in
				// place but no longer applied.
				txt_filter.setText("Date");
				if(adapter!=null)
					adapter.filter("", true);
			}
		});
		
	}
	
	/**
	 * Opens the picker on today's date, and ondate receives the chosen date.
	 */
	private void showDatePicker() {
		
		DatePickerFragment date=new DatePickerFragment();
		Calendar calender=Calendar.getInstance();
		Bundle args=new Bundle();
		args.putInt("year",calender.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, the same base that onDateSet receives.
		args.putInt("month",calender.get(Calendar.MONTH));
		args.putInt("day",calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		date.setCallBack(ondate);
		date.show(getSupportFragmentManager(), "Date Picker");
		
	}
	
	public String getDateStringFromCalendar(Calendar calendar, String format) {
		return getDateStringFromCalendar(calendar, format, null);
	}
	
	/**
	 * Formats with the default locale; a null tz leaves the formatter in the default time zone.
	 */
	public String getDateStringFromCalendar(Calendar calendar, String format, TimeZone tz) {
		// get the calendar's date as a Date object
		Date d = calendar.getTime();
		// define the format of the date to be returned

		SimpleDateFormat formatter = new SimpleDateFormat(format);

		// if a timezone is provided, set it on the formatter
		if(tz != null)
			formatter.setTimeZone(tz);
		return formatter.format(d);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	
	}

	/**
	 * Returns true for every item, so every selection counts as handled even when it is not Home.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here; the Home/Up button goes back.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	/**
	 * Reads the stored login values and sends the "last" request off the UI thread.
	 */
	private void fetchData() {
		settings=getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
		final String devip=settings.getString("devip", "").toString();
		final String devid =settings.getString("devid", "").toString();
		final String mcode=settings.getString("mcode", "").toString();

		// Keys and values are paired by position, so each key must be added at the same index as
		// its value.
		final ArrayList<String> key=new ArrayList<String>();
		final ArrayList<String> data=new ArrayList<String>();

		data.add(getString(R.string.domain_name));
		data.add("last");
		data.add(mcode);
		data.add(devid);
		data.add(devip);
		data.add(getResources().getString(R.string.long_code) );


		key.add("url");
		key.add("OPERATIONNAME");
		key.add("mcode");
		key.add("deviceid");
		key.add("loginip");
		key.add("LongCode");

		new Thread(){

			@Override
			public void run() {
				GetResponce responce=new GetResponce(ctx, key, data);
				try {
					// get waits on this worker thread for the response text, so the UI thread is
					// not blocked.
					String str=responce.execute().get().toString();
					// A raw reply without the word Toast only goes to the debug log.
					showToast(str);
					JSONObject object=new JSONObject(str);
					JSONArray array=object.getJSONArray("last");
					JSONObject first=array.getJSONObject(0);
					// The check uses contains, so a code of "1" or "10" passes and "0" fails; only
					// the first element carries the status fields.
					if(first.getString("ResponseCode").contains("1")) {
						// The loop includes element 0, and every row must have all six keys; a
						// missing key throws JSONException and ends the load in the catch below.
						for(int i=0;i<array.length();i++) {
							JSONObject row=array.getJSONObject(i);
							mobile.add(row.getString("Mobile"));
							transactionid.add(row.getString("TransId"));
							status.add(row.getString("status"));
							datentime.add(row.getString("Date"));
							amount.add(row.getString("amount"));
							opName.add(row.getString("Operatorname"));
						}
						setList();
					} else {
						dialog.dismiss();
						// This status sends the user back to the Login screen.
						if(first.getString("ResponseStatus").contains("Your account not active")) {
							showToast("Toast Other Device Is Logged Please Login Again !!");
							startActivity(new Intent(getApplicationContext(), Login.class));
						} else {
							showToast("Toast "+first.getString("ResponseStatus"));
						}
					}
				} catch (InterruptedException e) {
					showToast("Toast InterruptedException");
					dialog.dismiss();
				} catch (ExecutionException e) {
					showToast("Toast ExecutionException");
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("Toast ExecutionException");
					dialog.dismiss();
				}
			}
		}.start();
	}

	/**
	 * One list row. The constructor order is mob, tran, datentime, status, amount, and setList
	 * passes its values in that order.
	 */
	public class RechargeData{
		private String mob;
		private String tran;
		private String datentime;
		private String status;
		private String amount;
		public RechargeData(String mob,String tran,String datentime,String status,String amount) {
			this.status=status;
			this.datentime=datentime;
			this.mob=mob;
			this.tran=tran;
			this.amount=amount;
		}
		public String getMob() {
			return mob;
		}
		public String getAmt() {
			return amount;
		}
		public String getTran() {
			return tran;
		}
		public String getDate() {
			return datentime;
		}
		public String getStatus() {
			return status;
		}
	}
	class ListViewAdapter extends BaseAdapter {
		/**
		 * datalist is the caller's list object and holds the rows currently shown; arraylist is a
		 * private copy of all rows used to rebuild datalist on each filter.
		 */
		private List<RechargeData> datalist=null;
		Context mContext;
		LayoutInflater inflater;
		private ArrayList<RechargeData> arraylist;

		public ListViewAdapter(Context context,List<RechargeData> datalist) {
			mContext = context;
			this.datalist = datalist;
			inflater = LayoutInflater.from(mContext);
			this.arraylist = new ArrayList<RechargeData>();
			this.arraylist.addAll(this.datalist);
		}

		public class ViewHolder {
			TextView mob;
			TextView trans;
			TextView dt,stat,amount;
			Button add;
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
			return position;
		}

		@Override
		public View getView(final int position, View view,ViewGroup parent) {
			final ViewHolder holder = new ViewHolder();
			view = inflater.inflate(R.layout.searchlistitem, null);
			holder.mob = (TextView) view.findViewById(R.id.mob);
			holder.amount = (TextView) view.findViewById(R.id.amt);
			holder.add=(Button)view.findViewById(R.id.add_bt);
			holder.trans = (TextView) view.findViewById(R.id.transaction);
			holder.dt = (TextView) view.findViewById(R.id.date);
			holder.stat = (TextView) view.findViewById(R.id.status);
			view.setTag(holder);
			// Set the results into TextViews
			holder.mob.setText(datalist.get(position).getMob());
			holder.trans.setText(datalist.get(position).getTran());
			holder.dt.setText(datalist.get(position).getDate());
			holder.amount.setText(datalist.get(position).getAmt());
			holder.stat.setText(datalist.get(position).getStatus());
			
			// Rows whose status contains "Failed" get no dispute button.
			if(datalist.get(position).getStatus().contains("Failed")) {
				holder.add.setVisibility(View.GONE);
			}

			holder.add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Values are read from datalist when the button is clicked, not when the row
					// was drawn.
					final String mob=datalist.get(position).getMob();
					final String tran=datalist.get(position).getTran();
					final String status=datalist.get(position).getStatus();
					final String date=datalist.get(position).getDate();

					final Dialog d= new Dialog(ctx,R.style.Theme_Dialog2);
					d.setContentView(R.layout.customdialog);

					final EditText query=(EditText)d.findViewById(R.id.query);
					TextView mobile=(TextView)d.findViewById(R.id.mob);
					TextView trans=(TextView)d.findViewById(R.id.transaction);
					TextView stat=(TextView)d.findViewById(R.id.status);
					TextView dt=(TextView)d.findViewById(R.id.date);
					Button ok=(Button)d.findViewById(R.id.bt_ok);
					mobile.setText("mobile : "+mob);
					trans.setText("transaction id : "+tran);
					dt.setText("date : "+date);
					stat.setText("status : "+status);

					ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final String que=query.getText().toString();

							// Only exactly empty text is rejected; spaces alone are sent.
							if(que.equals("")) {
								Toast.makeText(ctx, "Please Enter Your Query", Toast.LENGTH_SHORT).show();
							} else {
								settings=getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
								final String devip=settings.getString("devip", "").toString();
								final String devid =settings.getString("devid", "").toString();
								final String mcode=settings.getString("mcode", "").toString();

								final ArrayList<String> key=new ArrayList<String>();
								final ArrayList<String> data=new ArrayList<String>();

								// Same positional key/data pairing as fetchData, with the
								// transaction id and query text added before LongCode.
								data.add(getString(R.string.domain_name));
								data.add("dispute");
								data.add(mcode);
								data.add(devid);
								data.add(devip);
								data.add(tran);
								data.add(que);
								data.add(getResources().getString(R.string.long_code) );

								key.add("url");
								key.add("OPERATIONNAME");
								key.add("mcode");
								key.add("deviceid");
								key.add("loginip");
								key.add("transid");
								key.add("details");	
								key.add("LongCode");	

								// Reuses the activity's spinner, shown over the dispute dialog
								// until the reply arrives.
								dialog.show();

								new Thread(){
									@Override
									public void run() {
										GetResponce responce=new GetResponce(ctx, key, data);
										try {

											String str=responce.execute().get().toString();
											showToast(str);
											JSONObject object=new JSONObject(str);
											JSONArray array=object.getJSONArray("dispute");
											JSONObject first=array.getJSONObject(0);
											// Both outcomes show ResponseMessage and close both
											// dialogs; only the server's code differs.
											if(first.getString("ResponseCode").contains("1")) {
												showToast("Toast "+first.getString("ResponseMessage"));
												dialog.dismiss();
												d.dismiss();
											}
											else {
												showToast("Toast "+first.getString("ResponseMessage"));
												dialog.dismiss();
												d.dismiss();
											}
										} catch (InterruptedException e) {
											showToast("Toast InterruptedException");
											dialog.dismiss();
										} catch (ExecutionException e) {
											showToast("Toast ExecutionException");
											dialog.dismiss();
										} catch (JSONException e) {
											e.printStackTrace();
											dialog.dismiss();
										}
									}
								}.start();
							}
						}
					});

					Button cancle=(Button)d.findViewById(R.id.bt_cancle);
					cancle.setOnClickListener(new OnClickListener () {

						@Override
						public void onClick(View v) {
							d.dismiss();
						}
					});
					d.show();
				}
			});
			return view;
		}
		/**
		 * Rebuilds datalist from the full copy using a single criterion, so a date filter replaces
		 * any text filter and the other way round.
		 */
		public void filter(String charText,boolean byDate) {
			charText = charText.toLowerCase(Locale.getDefault());
			datalist.clear();
			// Empty text shows every row; the no-record view appears only when there are no rows
			// at all.
			if (charText.length() == 0) {
				if(arraylist.size()==0)
					norecord.setVisibility(View.VISIBLE);
				else
					norecord.setVisibility(View.GONE);
				datalist.addAll(arraylist);
			} else {
				for (RechargeData hashData : arraylist) {
					if(byDate) {
						// Whole-string match ignoring case, because charText has already been
						// lowercased.
						if(hashData.getDate().equalsIgnoreCase(charText)) {
							datalist.add(hashData);
						}
					}
					else {
						// Prefix match: "98" keeps "9876543210" but not "1989000000".
						if (hashData.getMob().toLowerCase(Locale.getDefault()).startsWith(charText)) {
							datalist.add(hashData);
						}
					}
				}
				if(datalist.size()==0)
					norecord.setVisibility(View.VISIBLE);
				else
					norecord.setVisibility(View.GONE);
			}
			// Lets the ListView redraw from the refilled datalist.
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Posts to the UI thread, so worker threads may call it. Text containing "Toast" is shown with
	 * everything before the first space removed, for example "Toast Done" shows " Done"; other
	 * text only goes to the debug log under tag "result".
	 */
	public void showToast(final String toast)
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				if(toast.contains("Toast")) {
					Toast.makeText(ctx, toast.substring(toast.indexOf(' ')), Toast.LENGTH_SHORT).show();
				}
				else	{
					Log.d("result", toast);
				}
			}
		});

	}

	/**
	 * Runs on the UI thread because it touches views. It appends one RechargeData per index of the
	 * parallel lists to arraylist, then installs a new adapter and dismisses the spinner.
	 */
	public void setList() {
		runOnUiThread(new Runnable() {
			public void run()
			{
				for(int i=0;i<mobile.size();i++) {
					RechargeData data=new RechargeData(mobile.get(i),transactionid.get(i),datentime.get(i),status.get(i),amount.get(i));
					arraylist.add(data);
				}
				if(arraylist.size()==0)
					norecord.setVisibility(View.VISIBLE);
				else
					norecord.setVisibility(View.GONE);
				// The adapter takes its full-copy snapshot here, so rows must all be added before
				// this line.
				adapter=new ListViewAdapter(ctx,arraylist);
				list.setAdapter(adapter);
				dialog.dismiss();
			}
		});
	}
}
