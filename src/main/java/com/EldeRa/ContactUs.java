/*
 * Shows the service's contact details. onCreate opens a spinner dialog and starts a thread that
 * gathers the Wi-Fi address, device id and saved mcode, then sends a contact request through
 * GetResponce on another thread. On a successful reply the five fields are collected into
 * contents, and SetData writes them to the four TextViews on the UI thread and closes the spinner.
 * Failures close the spinner and toast the status or error.
 */
package com.EldeRa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends FragmentActivity {
	Context ctx = this;
	TextView nm, ph, mail, site;
	ImageView back;
	SharedPreferences settings;
	private Dialog dialog;
	/**
	 * Filled with exactly five values in a fixed order (company, phone, mobile, email, website)
	 * that SetData reads by index 0 to 4.
	 */
	ArrayList<String> contents = new ArrayList<String>();
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.equals(1)) {
				dialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		dialog = new Dialog(ctx, R.style.Theme_Dialog);
		dialog.setContentView(R.layout.customdialodspinner);
		dialog.setCancelable(false);
		// The spinner is shown before any view lookup and stays up until the reply has been
		// handled.
		dialog.show();

		nm = (TextView) findViewById(R.id.tv_address);
		ph = (TextView) findViewById(R.id.tv_mob);
		mail = (TextView) findViewById(R.id.tv_mail);
		site = (TextView) findViewById(R.id.tv_site);
		back = (ImageView) findViewById(R.id.backbt);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		settings = getSharedPreferences(getString(R.string.sharedlogin),
				android.content.Context.MODE_PRIVATE);
		startDialog();
	}

	private void startDialog() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				setData();
			}
		}).start();
	}

	private void setData() {
		settings = getSharedPreferences(getString(R.string.sharedlogin),
				android.content.Context.MODE_PRIVATE);
		// Get WiFi Address
		WifiManager wm = (WifiManager) ctx
				.getSystemService(WIFI_SERVICE);
		// Formats the Wi-Fi connection's integer address as dotted IPv4 text.
		String ip = Formatter.formatIpAddress(wm.getConnectionInfo()
				.getIpAddress());

		// Get Device id
		String device_id = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		String mcode = settings.getString("mcode", "").toString();
		// key and data are parallel lists: device_id pairs with deviceid, ip with loginip, and so
		// on, so insertion order must match.
		final ArrayList<String> key = new ArrayList<String>();
		final ArrayList<String> data = new ArrayList<String>();
		data.add(getString(R.string.domain_name));
		data.add("contact");
		data.add(device_id);
		data.add(ip);
		data.add(mcode);
		key.add("url");
		key.add("OPERATIONNAME");
		key.add("deviceid");
		key.add("loginip");
		key.add("mcode");

		new Thread() {

			public void run() {
				GetResponce req = new GetResponce(ctx, key, data);
				try {
					// get() waits for the request to finish, which is why this runs on a worker
					// thread rather than the UI thread.
					String result = req.execute().get().toString();
					showToast(result);
					JSONObject jsonObj = new JSONObject(
							result);
					// Expects {"contact":[{ResponseCode, ResponseStatus, CompanyName, Phone,
					// Mobile, Email, Website}]}. A JSONException closes the spinner and is printed.
					JSONObject contact = jsonObj.getJSONArray("contact")
							.getJSONObject(0);

					// Any ResponseCode containing 1 is taken as success; otherwise the server's
					// ResponseStatus is toasted.
					if (contact.getString("ResponseCode").contains("1")) {
						contents.add(contact.getString("CompanyName"));
						contents.add(contact.getString("Phone"));
						contents.add(contact.getString("Mobile"));
						contents.add(contact.getString("Email"));
						contents.add(contact.getString("Website"));
						SetData(contents);
					} else {
						dialog.dismiss();
						showToast("Toast " + contact.getString("ResponseStatus"));
					}

				} catch (InterruptedException e) {
					dialog.dismiss();
					showToast("Toast InterruptedException");
				} catch (ExecutionException e) {
					dialog.dismiss();
					showToast("Toast ExecutionException");
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}

			}
		}.start();
	}

	// Messages starting with "Toast" are shown (minus the prefix); anything else is logged
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (toast.contains("Toast")) {
					Toast.makeText(ctx, toast.substring(toast.indexOf(' ')),
							Toast.LENGTH_SHORT).show();
				} else {
					Log.d("result", toast);
				}
			}
		});
	}

	/**
	 * Runs on the UI thread because it is called from the request thread; data needs at least five
	 * entries.
	 */
	public void SetData(final ArrayList<String> data) {
		runOnUiThread(new Runnable() {
			public void run() {
				nm.setText(data.get(0));
				// Phone and mobile share one line, e.g. phone 2345 and mobile 98765 display as "
				// 2345 98765".
				ph.setText(" " + data.get(1) + " " + data.get(2));
				mail.setText(data.get(3));
				site.setText(data.get(4));
				dialog.dismiss();
			}
		});

	}

}
