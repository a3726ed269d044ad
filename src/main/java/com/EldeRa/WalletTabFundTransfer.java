/*
 * Lets the member send wallet money to a mobile number that is typed or picked from contacts. The
 * send button checks both fields, asks for confirmation and then calls TransferData, which posts
 * the "trf" operation with number and amount on a background thread. On success it shows the
 * server status, and setValue clears the fields on the UI thread; an inactive-account status opens
 * Login. onActivityResult fills the mobile field from the chosen contact's phone numbers after
 * stripping a country prefix.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletTabFundTransfer extends Fragment {
    /**
     * Static fields are shared by every instance of this fragment in the process.
     */
    public static String useridrecharge;
    String userid, membertype;
    private Dialog dialog;
    Context context;
    ImageView pickcontact;
    Button sendbutton, transferFund;
    public static String pickedValue;
    /**
     * Request code for the contact picker; onActivityResult does not check it and acts on any
     * successful result.
     */
    public final static int PICK_CONTACT = 2;
    /**
     * Static, so callbacks write to the fields of the most recently created view.
     */
    static EditText mob, amt;
    /**
     * mobile and amount are captured when send is pressed and read later by TransferData.
     */
    String mobile, amount, tra;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab2, container, false);
        context = getActivity();
        // Spinner shown while a transfer runs.
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        SharedPreferences loginPrefs = context.getSharedPreferences(
                "LoginPrefs", Context.MODE_PRIVATE);
        useridrecharge = loginPrefs.getString("memberid", "").toString();
        membertype = loginPrefs.getString("MemberTypeId", "").toString();
        userid = useridrecharge;
        pickcontact = (ImageView) v.findViewById(R.id.contact);
        sendbutton = (Button) v.findViewById(R.id.send);
        transferFund = (Button) v.findViewById(R.id.transferFund);
        mob = (EditText) v.findViewById(R.id.number);
        amt = (EditText) v.findViewById(R.id.amount);

        pickcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickContactIntent, PICK_CONTACT);
                System.out.println("click");
            }

        });

        sendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mobile must be exactly ten characters long and the amount non-empty before
                // the confirmation dialog appears; the amount's value itself is not checked here.
                if (mob.getText().length() != 10
                        || mob.getText().toString() == "") {
                    showToast("Toast Please enter Mobile number");
                } else {
                    if (amt.getText().length() == 0
                            || amt.getText().toString() == "") {
                        showToast("Toast Please enter amount");
                    } else {
                        mobile = mob.getText().toString();
                        amount = amt.getText().toString();

                        // The transfer starts only if the user confirms; "no" just closes the
                        // dialog.
                        new AlertDialog.Builder(getActivity())
                                .setTitle(
                                        "Want to Transfer Rs :"
                                                + amount)
                                .setMessage(
                                        " Amount :"
                                                + amount
                                                + "\n Mobile Number :"
                                                + mobile)
                                .setPositiveButton(android.R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                TransferData();
                                            }
                                        })
                                .setNegativeButton(android.R.string.no,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // do nothing
                                            }
                                        })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }
        });

        transferFund.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        return v;
    }

    /**
     * Builds parallel key and value lists that must stay in the same order, since each key names
     * the value at its index. The worker thread waits on GetResponce, reads the "trf" array and
     * tests only its first element's ResponseCode, where containing the digit 1 counts as success.
     */
    private void TransferData() {
        dialog.show();
        // Device IP, device id and mcode come from the sharedlogin preferences and default to
        // empty strings.
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        final String localip = settings.getString("devip", "").toString();
        final String deviceid = settings.getString("devid", "").toString();
        final String mcode = settings.getString("mcode", "").toString();

        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> value = new ArrayList<String>();

        value.add(getString(R.string.domain_name));
        value.add("trf");
        value.add(mcode);
        value.add(deviceid);
        value.add(localip);
        value.add(mobile);
        value.add(amount);
        value.add(getResources().getString(R.string.long_code));

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("tonumber");
        key.add("amount");
        key.add("LongCode");


        Thread thread = new Thread() {
            @Override
            public void run() {
                GetResponce getResponce = new GetResponce(context, key, value);
                try {

                    // Blocks this worker thread until the request finishes; showToast only logs
                    // the raw result.
                    String result = getResponce.execute().get().toString();
                    showToast(result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("trf");
                    JSONObject resultObject = jsonArray.getJSONObject(0);

                    if(resultObject.getString("ResponseCode").contains("1")){
                        showToast("Toast " + resultObject.getString("ResponseStatus"));
                        setValue();
                    }else{
                        dialog.dismiss();
                        if (resultObject.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            // Starts Login through the fragment's context after an
                            // inactive-account status.
                            Intent i = new Intent(context, Login.class);
                            context.startActivity(i);
                        } else {
                            showToast("Toast " + resultObject.getString("ResponseStatus"));
                        }
                    }

                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();
                } catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
                // Runs after every branch and caught exception, so the spinner closes however the
                // call ends.
                dialog.dismiss();
            }
        };
        thread.start();
    }

    /**
     * Runs on the UI thread because it edits views; it calls onRestart on a new Balance built with
     * this context and empties both fields.
     */
    private void setValue() {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                new Balance(context).onRestart();
                mob.setText("");
                amt.setText("");
            }
        });
    }

    /**
     * Text containing "Toast" is shown as a toast from its first space onward, so "Toast Done"
     * shows " Done"; other text is logged under the tag result.
     */
    public void showToast(final String toast) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    int start = toast.indexOf(' ');
                    String msg = toast.substring(start);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }

    /**
     * Removes every character outside 0 to 9, so "+91 12345-67890" becomes "911234567890".
     */
    private static String deleteAllNonDigit(String str) {
        return str.replaceAll("\\D", "");
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled pick does not return RESULT_OK, so the fields stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            ContentResolver cr = getActivity().getContentResolver();
            // Rows for the picked contact; each one is checked for a phone number before its
            // numbers are queried.
            Cursor cur = getActivity().managedQuery(contactData, null, null, null, null);

            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));

                // HAS_PHONE_NUMBER is read as text and parsed, and only contacts with a positive
                // value are queried further.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // Looks up every phone row belonging to that contact id.
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                                    " = ?",
                            new String[]{id}, null);
                    // Each number overwrites the mobile field, so when a contact has several
                    // numbers the last one decides the final text.
                    while (pCur.moveToNext()) {

                        String phoneNo = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // strip the Indian country code prefix
                        if (phoneNo.startsWith("+91")) {
                            phoneNo = phoneNo.substring(3);
                        }
                        // Covers the country code written without the plus sign, ahead of 10 digits.
                        if (phoneNo.startsWith("91") && deleteAllNonDigit(phoneNo).length() > 10) {
                            phoneNo = phoneNo.substring(2);
                        }
                        // Fewer than ten digits clears the field. Otherwise only the digits are
                        // kept, so "12345 67890" becomes "1234567890", and focus moves to the
                        // amount field.
                        if (deleteAllNonDigit(phoneNo).length() < 10) {
                            Toast.makeText(getActivity(),
                                    "This is not a valid number select Another !!!!",
                                    Toast.LENGTH_SHORT).show();
                            mob.setText("");
                        } else {
                            mob.setText(deleteAllNonDigit(phoneNo));
                            amt.requestFocus();
                        }
                    }
                }
            }
        }

    }
}
