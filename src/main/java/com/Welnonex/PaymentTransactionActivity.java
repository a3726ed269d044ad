package com.Welnonex;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.EldeRa.R;
import com.pnsol.sdk.interfaces.DeviceCommunicationMode;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.AcquirerEmiDetailsVO;
import com.pnsol.sdk.vo.TransactionVO;

import java.util.ArrayList;

/**
 * This is the sample activity which gives  details about  how to make card transaction
 * and how to handle results after processing the transaction.
 *
 */
public class PaymentTransactionActivity extends AppCompatActivity implements
		PaymentTransactionConstants, DeviceCommunicationMode {

	/** Transaction types */
	public static final String TRANSACTION_TYPE="transactionType";
	/** Parameter passed through Intent */
	private static String MAC_ADDRESS="macAddress";
	/** Parameter passed through Intent */
	private static String DEVICE_TYPE="devicetype";
	/**
	 * Intent key whose value becomes deviceCommMode. It defaults to 0 when absent.
	 */
	private static String DEVICE_COMMUNICATION_MODE="transactionmode";
	/** Represents payment type for the current transaction */
	private  String paymentType;

	/** Device type passed through the Intent */
	private int devicename;
	/** Bluetooth Mac address of the selected device */
   private String deviceMACAddress;

	private String merchantRefNo;
    /**
     * Always overwritten from the "amount" intent extra in onCreate.
     */
    private  String amount="11.00";
	/** {@link PaymentInitialization} object instance */
    private PaymentInitialization initialization;
    private ListView emvList;
    public static final int REQUEST_ENABLE_BT = 1;
 	private BluetoothAdapter mBtAdapter;
 	/** It refers mobile device BT is enable or not.It's value either true or false.*/
	private boolean bluetoothOnFlag;
	private  AcquirerEmiDetailsVO emivo;
	String paymentoptioncode;
	private int deviceCommMode;
	/**
	 * Set once a connection is attempted or any handler message arrives. After that, onStart and
	 * onResume no longer repeat the Bluetooth check or the connection.
	 */
	private boolean checkFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_transaction);
		deviceCommMode=getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);
		this.devicename = getIntent().getIntExtra(DEVICE_TYPE, 0);
		this.deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
		paymentType = getIntent().getStringExtra("paymentType");
		amount = getIntent().getStringExtra("amount");
		merchantRefNo = getIntent().getStringExtra("referanceno");

		// A missing reference, the text "null", or an empty reference is replaced by the current
		// epoch milliseconds as digits.
		if(merchantRefNo==null||merchantRefNo.equalsIgnoreCase("null")||merchantRefNo.equalsIgnoreCase(""))
			this.merchantRefNo =String.valueOf(System.currentTimeMillis());
		// "paymentType" must be present in the intent. EMI additionally needs the "vo" and
		// "paymentcode" extras, which deviceConnection reads.
		if(paymentType.equalsIgnoreCase("EMI")){
			emivo=(AcquirerEmiDetailsVO)getIntent().getSerializableExtra("vo");
			paymentoptioncode = getIntent().getStringExtra("paymentcode");

		}

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A null adapter means the device has no Bluetooth. bluetoothOnFlag then stays false, so
		// onResume never connects.
		if(!checkFlag&&mBtAdapter != null){// null means bluetooth adapter is not available

			mBtAdapter.cancelDiscovery();
			// Asks the user to enable Bluetooth. bluetoothOnFlag stays false meanwhile, so the
			// onResume that follows does not connect.
			if (!mBtAdapter.isEnabled()) { // device bluetooth is not enable
				bluetoothOnFlag=false;
				Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
			} else  { /* bluetooth is already enabled */
				bluetoothOnFlag=true;

			}
	}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onStart, so a connection starts here only when Bluetooth was already
		// on, or once the user has enabled it at the prompt (onActivityResult).
		if(!checkFlag&&bluetoothOnFlag)
		initiateConnection();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Bluetooth was enabled at the prompt: the onResume that follows connects.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK)
			bluetoothOnFlag=true;
	}

	//Initiate Connection between m-pos device to mobile device
	private void initiateConnection() {
		deviceConnection(deviceMACAddress);
	}


	//Initiate Connection between m-pos device to mobile device
	public void deviceConnection(String deviceAddress) {
		checkFlag=true;
		// EMI with code "emilist" passes the EMI details object. Any other EMI code passes the
		// payment option code instead. "serialNumber" only reads the device serial. Every other
		// type is a plain card transaction.
		if(paymentType.equalsIgnoreCase("EMI")){
			if(paymentoptioncode.equalsIgnoreCase("emilist") ){
			initialization = new PaymentInitialization(this);
			initialization.initiateTransaction(handler, devicename, deviceMACAddress, amount,	paymentType, "Credit", "9000000000", 71.000001, 17.000001,merchantRefNo, null,emivo,deviceCommMode);

			}

			else{
				initialization = new PaymentInitialization(this);
				initialization.initiateEMITransactionWithPaymentOptionCode(handler, devicename, deviceMACAddress, amount,	paymentType, "Credit", "9000000000", 71.000001, 17.000001,merchantRefNo, null,paymentoptioncode,deviceCommMode);
			}

		}else if(paymentType.equalsIgnoreCase("serialNumber")){
			initialization = new PaymentInitialization(this);
			initialization.getDeviceeserialNumber(handler, devicename, deviceCommMode, deviceAddress);

		}else{
		try {

			initialization = new PaymentInitialization(this);

			// A RuntimeException from the SDK here is only logged, and no message is shown.
			initialization.initiateTransaction(handler, devicename, deviceAddress, amount, paymentType,null, "9000000000", 71.000001, 17.000001,merchantRefNo, null,deviceCommMode);
		}
		catch (RuntimeException e) {
			e.printStackTrace();

		}
		}
	}

	//Voids the transaction with the given merchant reference number
	private void voidTransaction(String merchantRefNo) {

		try {
			PaymentInitialization initialization = new PaymentInitialization(getApplicationContext());
			initialization.initiateVoidTransaction(handler, merchantRefNo);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created during field initialisation on the main thread, so messages are handled on the UI
	 * thread.
	 */
	@SuppressWarnings("deprecation")
	/**
	 * this 'handler' instance is used to display out the message on the screen.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			checkFlag=true;
			// This test stands apart from the else-if chain below, so a 1008 message is also
			// checked against every later branch.
			if (msg.what == 1008)
				alertMessage((String) msg.obj);
			if (msg.what == 2050) {
				Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
			} else if (msg.what == 1032 || msg.what == 1002 || msg.what == 1004) {

				TransactionVO vo = (TransactionVO) msg.obj;
				PaymentTransactionActivity.this.alertMessage("Transaction Status : "+ vo.getStatus());
			}
			else if (msg.what == 1001 || msg.what == 1003) {

				// The TransactionVO is forwarded to TransactionDetails. Calling finish() first
				// keeps this screen off the back stack, and the new activity still starts.
				TransactionVO vo = (TransactionVO) msg.obj;
				Intent intent = new Intent(PaymentTransactionActivity.this, TransactionDetails.class);
				intent.putExtra("vo", vo);
				intent.putExtra("type", paymentType);
				finish();
				startActivity(intent);


			}
			else if (msg.what == -1)
			{
				alertMessage((String) msg.obj);
			}
			else if (msg.what == 1034) {
				Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj+"Pending status", 1000).show();
				finish();

			}
			else if (msg.what == -2) {
				Toast.makeText(PaymentTransactionActivity.this, (String) msg.obj, 1000).show();
			}
			else if (msg.what == 2048) {
				// The list order must match what the SDK sent, because the tapped position is
				// handed straight back to it.
				ArrayList<String> list = (ArrayList<String>) msg.obj;
				emvList = (ListView) findViewById(R.id.application_list);
				emvList.setVisibility(View.VISIBLE);
				ArrayAdapter<String> arryAdapter = new ArrayAdapter<String>(
						PaymentTransactionActivity.this,
						android.R.layout.simple_list_item_1, list);
				emvList.setAdapter(arryAdapter);
				emvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						if(initialization!=null) {
							initialization .getQposListener().executeSelectedEMVApplication(position);
							emvList.setVisibility(View.GONE);
						}
					}
				});
			}






		}
	};


	/**
	 * Confirming the alert always closes this activity.
	 */
	public  void alertMessage( String message) {
		AlertDialog alertDialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alertDialog = new AlertDialog.Builder(PaymentTransactionActivity.this, android.R.style.Theme_Material_Dialog_Alert).create();
		} else {
			alertDialog = new AlertDialog.Builder(PaymentTransactionActivity.this).create();
		}
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
				return;
			} });
		alertDialog.show();
	}}
