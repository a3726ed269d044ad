/*
 * Runs a fund-request screen: it fills a from-bank and a to-bank spinner from JSON arrays cached
 * in shared preferences under "fbank" and "tbank", and a payment-mode spinner from a fixed list.
 * The user can attach a proof image from the camera or the gallery, and onActivityResult stores it
 * as Base64 JPEG text in encodedImage. The submit button validates the inputs and then runs
 * GetResponce on a worker thread, sending whatever encodedImage holds at that moment. It parses
 * the "addfund" reply and routes every UI update through runOnUiThread, mostly via showToast.
 * Index 0 of every spinner is a placeholder, and both the validation and the selection listeners
 * depend on that.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fund extends Fragment{
    EditText totalamount,editamount,editremark, editddno;
    Spinner fbank,tbank,paymode;
    /**
     * Captured when the fragment object is constructed, before any activity is attached, and later
     * handed to GetResponce as its context.
     */
    Context ctx= getActivity();
    ProgressDialog pd;
    private Dialog dialog;
    /**
     * remark, amount and the other strings here are shadowed by locals of the same name inside the
     * submit handler, which reads fresh values from the views on each click.
     */
    String remark,amount,pnmbr,useridrecharge,pinAmt, rwallt;
    /**
     * fbankcode, tbankcode and pmode are written only by the spinner listeners set up in
     * downloadJson.
     */
    String fbankcode ,tbankcode, pmode,ddnumber;
    /**
     * fbanklist and fbankCode are index-aligned, and so are tbanklist and tbankCode: a spinner
     * position p picks the display name at p in the first list and its BankerMasterID at p in the
     * second, with p = 0 the placeholder in both.
     */
    ArrayList<String> fbanklist,fbankCode,tbanklist,tbankCode,paymodelist;
    TextView pinamount,te, rwalletamount, bt,tn,listfund;
    EditText pinnumber;
    String useridd, balan,membertype;
    /**
     * Used as the request code for the camera option in selectImage.
     */
    public static final int PICK_CONTACT=1;
    static String result;
    LinearLayout ll_btproof;
    ImageView imgproof;
    Button btupload;
    /**
     * Sent as the "paymentproof" value; it stays empty until an image decodes successfully, and a
     * later successful pick replaces it.
     */
    String encodedImage = "";
    Bitmap thumbnail;int uploadimagestatus = 0;
    /**
     * Request code for the gallery picker launched from GetImage; onActivityResult matches it to
     * take the gallery branch.
     */
    private static int RESULT_LOAD_IMAGE = 3;
    /**
     * Request code for the camera capture launched from takeNewPicture; onActivityResult matches
     * it to read back cameraImagePath.
     */
    private int CAMERA_REQUEST = 2;private Uri imageFilePathUri = null;JSONArray jsonarray;
    /**
     * The MediaStore row created just before the camera starts; the camera writes the photo into
     * it, and onActivityResult queries it for the file path.
     */
    private Uri cameraImagePath;
    JSONObject jsonobject,jsonobject1;JSONObject jsonObject;JSONArray jsonarray1;
    /**
     * Inflates the layout, finds the views, builds the non-cancellable progress dialog, fills the
     * spinners through downloadJson and attaches the submit handler.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vv =  inflater.inflate(R.layout.fund, container, false);
        fbank = (Spinner) vv.findViewById(R.id.frombank);
        tbank = (Spinner) vv.findViewById(R.id.tobank);
        paymode = (Spinner) vv.findViewById(R.id.paymode);
        imgproof = (ImageView) vv.findViewById(R.id.ivproof);
        btupload = (Button) vv.findViewById(R.id.btproof);
        ll_btproof = (LinearLayout) vv.findViewById(R.id.ll_btproof);
        listfund = (TextView) vv.findViewById(R.id.listfundrequest);

        listfund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ListFundRequest.class));
            }
        });

        btupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetImage();
            }
        });
        //-------------------------dialog-----------------------------//
        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog .setContentView(R.layout.customdialodspinner);
        dialog .setCancelable(false);
        getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        //-------------------------------------------------------------//
        paymodelist =new ArrayList<String>();paymodelist.add("Select Payment Mode");paymodelist.add("Cash");
        paymodelist.add("Cheque");paymodelist.add("Demand Draft");paymodelist.add("Online");
        editddno = (EditText)vv.findViewById(R.id.ddnumber);
        editamount = (EditText) vv.findViewById(R.id.amount);
        editremark = (EditText)vv.findViewById(R.id.remark);

        Button recharge = (Button)vv.findViewById(R.id.recharge);

        // Must run after paymodelist, the three spinners, editddno and ll_btproof are set, because
        // it attaches adapters and listeners that use them.
        downloadJson();

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            String enteramnt = editamount.getText().toString();
            String remark = editremark.getText().toString();
            String ddnumber = editddno.getText().toString();
                String bankselect=fbank.getSelectedItem().toString();
                String tobank=tbank.getSelectedItem().toString();
                String selectedPaymode = paymode.getSelectedItem().toString();
                // The checks run in order, and the first one that fails shows its toast and stops.
                // For example, an amount of "50" passes the empty and "0" checks but has only 2
                // characters, so it gets the Rs-100 message; "100" has 3 characters and passes.
                if (fbank.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(),"Please Select Bank",Toast.LENGTH_SHORT).show();
                }
                else if (tbank.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(),"Please Select To Bank",Toast.LENGTH_SHORT).show();
                }
                else if (paymode.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(),"Please Select Payment Mode",Toast.LENGTH_SHORT).show();
                } else if (ddnumber.length() == 0 || ddnumber.equals("")) {
                    Toast.makeText(getActivity(), "Enter Valid DD or Cheque Number", Toast.LENGTH_SHORT).show();
                } else if (enteramnt.length() == 0 || enteramnt.equals("")||enteramnt.equals("0")) {
                    Toast.makeText(getActivity(), "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                } else if (enteramnt.length() <= 2) {
                    Toast.makeText(getActivity(), "Enter Amount More Then Rs-100", Toast.LENGTH_SHORT).show();
                } else if (remark.length() == 0 || remark.equals("")) {
                    Toast.makeText(getActivity(), "Fill Remark", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown on the UI thread before the worker starts; the worker is what
                    // dismisses it.
                    dialog.show();
                    // Keys missing from this preferences file come back as empty strings and are
                    // sent as they are.
                    SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                    final String devip = prefs.getString("devip", "").toString();
                    final String devid = prefs.getString("devid", "").toString();
                    final String mcode = prefs.getString("mcode", "").toString();
                    //getting user inputs
                    final ArrayList<String> key = new ArrayList<String>();
                    final ArrayList<String> value = new ArrayList<String>();
                    value.add(getString(R.string.domain_name));value.add("addfund");value.add(mcode);value.add(devid);value.add(devip);
                    // bankselect is the from-bank display name, not its code from fbankCode, and
                    // it is sent twice: as "bankname" and again as "frombank".
                    value.add(enteramnt);value.add(remark);value.add(bankselect);value.add(selectedPaymode);value.add(encodedImage);value.add(ddnumber);
                    value.add(bankselect);value.add(tobank);value.add(getResources().getString(R.string.long_code));
                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("amount");
                    key.add("remark");
                    key.add("bankname");
                    key.add("paymentmode");
                    key.add("paymentproof");
                    key.add("chequenumber");
                    key.add("frombank");
                    key.add("tobank");
                    key.add("LongCode");
                    Log.d("params add fund"," url : "+getString(R.string.domain_name)+" OPERATIONNAME : addfund mcode : " + mcode + " deviceid : " + devid + " loginip : " + devip + " amount : " + enteramnt + " remark : " + remark + " bankname : " + bankselect + " paymentmode : " + selectedPaymode + " chequenumber : " + ddnumber+" frombank : " + bankselect+" tobank : " + tobank + " LongCode :  DG");
                    Log.d("params add fund image", " paymentproof : " + encodedImage );
                    // get() waits for the task's result, so the call runs here rather than on the
                    // UI thread.
                    Thread transfer = new Thread()
                    {
                        public void run()
                        {
                            GetResponce transferobj = new GetResponce(ctx,key,value);
                            try {
                                String responce = transferobj.execute().get().toString();
                                Log.d("responseTransfer",responce);
                                // The raw reply is shown as a toast only if it contains the word
                                // "Toast"; otherwise showToast just logs it.
                                showToast(responce);
                                // Expects an object holding an "addfund" array whose first element
                                // has "ResponseCode" and "ResponseStatus". A missing key throws
                                // JSONException, which is caught below and only printed before the
                                // final dismiss.
                                JSONObject responseObject = new JSONObject(responce);
                                // A reply whose first "addfund" element carries a success code gets
                                // the success toast and a back press.
                                if (responseObject.getJSONArray("addfund").getJSONObject(0).getString("ResponseCode").contains("1")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getActivity(), "Fund Request raised successfully", Toast.LENGTH_SHORT).show();
                                            getActivity().onBackPressed();
                                        }
                                    });
                                }
                                // Reads the same first element again. On success, both the back
                                // press queued above and the Wallet start below take place.
                                JSONObject resultObject = responseObject.getJSONArray("addfund").getJSONObject(0);
                                // contains("1") accepts any code that includes the digit 1, for
                                // example "1" or "10"; "0" falls through to the else branch.
                                if(resultObject.getString("ResponseCode").contains("1"))
                                {
                                    showToast("Toast "+resultObject.getString("ResponseStatus"));
                                    Intent inte=new Intent(getActivity(), Wallet.class);
                                    startActivity(inte);
                                }
                                else
                                {
                                    // On failure the progress dialog closes before the status
                                    // message is shown.
                                    dialog.dismiss();
                                    // A status that mentions an inactive account sends the user to
                                    // the Login screen instead of showing the server's text.
                                    if(resultObject.getString("ResponseStatus").contains("Your account not active"))
                                    {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        Intent inte=new Intent(getActivity(), Login.class);
                                        startActivity(inte);
                                    }

                                    else
                                    {
                                        // The "Toast " prefix makes showToast display the text:
                                        // "Toast Invalid amount" shows " Invalid amount".
                                        showToast("Toast "+resultObject.getString("ResponseStatus"));                        }
                                }
                            } catch (InterruptedException e) {
                                // An interrupted wait or a failed task gives a short message, and
                                // the dialog is closed.
                                showToast("Toast InterruptedException");
                                dialog.dismiss();
                            } catch (ExecutionException e) {
                                showToast("Toast ExecutionException");
                                dialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached after the try block whether it completed or hit one of the
                            // caught exceptions, so those paths also close the dialog.
                            dialog.dismiss();
                        }
                    };
                    transfer.start();
                }
            }
        });
        return vv;
    }
    /**
     * Offers camera, gallery or cancel in an AlertDialog and matches the choice by its label text.
     * The camera option writes to temp.jpg on external storage; Cancel resets the upload button
     * label. Inside the listener, "dialog" is the chooser itself, not the progress-dialog field.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take From Camera", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pick a Proof !");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Take From Camera")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, PICK_CONTACT);
                } else if (options[which].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else if (options[which].equals("Cancel")) {
                    btupload.setText("Select proof");dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Compresses to JPEG at quality 100 and Base64-encodes the bytes. Base64.DEFAULT inserts a
     * line break every 76 output characters.
     */
    public String getStringImage (Bitmap bmp)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Rebuilds the four bank lists with a placeholder at index 0, so JSON element k lands at
     * spinner position k+1. For example, two banks in "fbank" make fbanklist three long, and
     * position 2 is the second bank, whose BankerMasterID is fbankCode.get(2). It then attaches
     * the adapters and the selection listeners.
     */
    private void downloadJson()
    {
        fbanklist =new ArrayList<String>();
        tbanklist =new ArrayList<String>();
        fbankCode =new ArrayList<String>();
        tbankCode =new ArrayList<String>();
        fbanklist.add("Select Bank Name");
        fbankCode.add("Select Bank Name");
        tbanklist.add("Select To Bank Name");
        tbankCode.add("Select To Bank Name");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // A missing "fbank" value yields "", which JSONArray rejects with a JSONException. The
        // catch then shows a toast and skips parsing "tbank", leaving the lists holding only what
        // was added before the failure.
        String fbankresponse = sharedPreferences.getString("fbank", "").toString();
        Log.d("responseAZ", fbankresponse);
        try{
            JSONArray bankArray = new JSONArray(fbankresponse);
            for(int i=0;i<bankArray.length();i++)
            {
                // jsonObject is a shared field used here as a scratch variable for each array
                // element.
                jsonObject = bankArray.getJSONObject(i);
                fbanklist.add(jsonObject.getString("BankerMasterName"));
                fbankCode.add(jsonObject.getString("BankerMasterID"));
            }
            // The same variables are reused for the to-bank array, which has the same name and ID
            // fields.
            fbankresponse = sharedPreferences.getString("tbank", "").toString();
            Log.d("responseAZ", fbankresponse);
            bankArray = new JSONArray(fbankresponse);
            for(int i=0;i<bankArray.length();i++)
            {
                jsonObject = bankArray.getJSONObject(i);
                tbanklist.add(jsonObject.getString("BankerMasterName"));
                tbankCode.add(jsonObject.getString("BankerMasterID"));
            }
            Log.d("fabnk=",fbanklist.toString());
            Log.d("fabnkcode=",fbankCode.toString());
            Log.d("tabnk=",tbanklist.toString());
            Log.d("tabnkcode=",tbankCode.toString());

        }catch (JSONException e){
            Toast.makeText(getActivity(), "Error in Facting data-" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        // Adapters are attached after the try block, so the spinners get their lists even when
        // parsing failed and only the placeholders are present.
        CustemAdepterSpinner1 fromBankAdapter = new CustemAdepterSpinner1(getActivity(), fbanklist);
        fbank.setAdapter(fromBankAdapter);
        CustemAdepterSpinner1 toBankAdapter = new CustemAdepterSpinner1(getActivity(), tbanklist);
        tbank.setAdapter(toBankAdapter);
        CustemAdepterSpinner1 payModeAdapter = new CustemAdepterSpinner1(getActivity(), paymodelist);
        paymode.setAdapter(payModeAdapter);

        //--------------------------------spinner selct data------------------------------//
        fbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, so a placeholder never becomes the selected value; at the
                // end, fbankcode holds the BankerMasterID at the chosen position.
                if (position != 0) {
                    fbankcode = fbanklist.get(position);
                    fbankcode = fbankCode.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each real selection first shows and clears the number field, so switching from
                // Cash to Cheque removes the "0". Cash then sets "0", hides the field and shows
                // the proof layout; every other mode hides the proof layout. encodedImage keeps
                // any image picked earlier either way.
                if (position != 0) {
                    pmode = paymodelist.get(position);
                    editddno.setVisibility(View.VISIBLE);
                    editddno.setText("");if(pmode.compareTo("Cash")==0){
                        editddno.setText("0");
                        editddno.setVisibility(View.GONE);
                        ll_btproof.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ll_btproof.setVisibility(View.GONE);
                    }
                    // Removes all whitespace, so "Demand Draft" is stored as "DemandDraft"; "Cash"
                    // is compared before this step.
                    pmode = pmode.replaceAll("\\s", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    tbankcode = tbanklist.get(position);
                    tbankcode = tbankCode.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    // Shows the text after the first space as a toast if it contains "Toast", otherwise only logs it
    public void showToast(final String toast) {
        // Posting to the UI thread lets the worker thread in the submit handler call this method
        // directly.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // The toast text starts at the first space, so it keeps that leading space.
                    int count = toast.indexOf(' ');
                    String str = toast.substring(count);
                    Toast.makeText(getActivity(), str,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });
    }
    /**
     * Supplies spinner rows as plain TextViews that are built again on every call, ignoring the
     * recycled view passed in. The text color comes from a string resource that Color.parseColor
     * must be able to read, such as "#RRGGBB".
     */
    public class CustemAdepterSpinner1 extends BaseAdapter implements SpinnerAdapter {

        private ArrayList<String> items;
        /**
         * Stored but not used for building views; getView and getDropDownView use the outer
         * fragment's getActivity().
         */
        Context ctx;

        public CustemAdepterSpinner1(Context ctx, ArrayList<String> items) {
            this.items = items;this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            TextView textView = new TextView(getActivity());
            textView.setPadding(16, 16, 16, 16);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(items.get(position));

            textView.setTextColor(Color.parseColor(getString(R.string.secondarycolor)));
            return textView;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(25, 0, 0, 0);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextSize(15);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0); //left, top, right, bottom
            tv.setText(items.get(i));

            tv.setTextColor(Color.parseColor(getString(R.string.secondarycolor)));
            return tv;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
    }
    /**
     * Shows a title-less chooser dialog: camera goes to takeNewPicture, and gallery opens
     * ACTION_PICK on external images with RESULT_LOAD_IMAGE. This local dialog shadows the
     * progress-dialog field, and each choice closes it.
     */
    public  void GetImage(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_image_select);
        TextView camraTextViewId = (TextView) dialog.findViewById(R.id.camraTextViewId);
        TextView galleryTextViewId = (TextView) dialog.findViewById(R.id.galleryTextViewId);
        ImageView closeImageViewId = (ImageView) dialog.findViewById(R.id.closeImageViewId);
        camraTextViewId.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                takeNewPicture();
                dialog.dismiss();
            }
        });

        closeImageViewId.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        galleryTextViewId.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inserts an empty MediaStore image row that has only a MIME type and passes its URI as
     * EXTRA_OUTPUT, so the camera writes into that row. ContentValues(3) only sets the initial
     * capacity.
     */
    private void takeNewPicture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues cv = new ContentValues(3);
        cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");


        cameraImagePath = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImagePath);
        startActivityForResult(intent, CAMERA_REQUEST);
    }
    /**
     * Both branches turn a content URI into a file path through the DATA column, decode that file
     * into a Bitmap and replace encodedImage with it. The camera branch queries the row made in
     * takeNewPicture; the gallery branch queries the URI that the picker returned.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers leave encodedImage unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                String[] proj = {MediaStore.Images.Media.DATA};

                if(cameraImagePath != null) {
                    Cursor cursor = getActivity().getContentResolver().query(cameraImagePath, proj, null, null, null);
                    if (cursor != null) {
                        // An empty cursor leaves encodedImage as it was.
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            String capturedImageFilePath = cursor.getString(column_index);
                            cursor.close();
                            cursor = null;
                            // decodeFile returns null when the path cannot be decoded, and the
                            // null check then keeps the earlier image.
                            final Bitmap bitmap = BitmapFactory.decodeFile(capturedImageFilePath);
                            if (bitmap != null) encodedImage = encodeImage(bitmap);
                            Log.d("encodedImage Camera",encodedImage);
                        }
                    }
                }

            }

            if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {

                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // No row for the picked URI means there is no path to decode, so the method
                // returns with encodedImage unchanged.
                if (cursor == null || !cursor.moveToFirst()) return;

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                // String picturePath contains the path of selected Image
                final Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                if (bitmap != null) encodedImage = encodeImage(bitmap);
                System.out.print("encodedImage Gallery"+encodedImage);
            }

        }
    }
    /**
     * Produces the same encoding as getStringImage: a full-quality JPEG, Base64 with line breaks.
     * A large photo therefore becomes a long string in the "paymentproof" value.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
}
