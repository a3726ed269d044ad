/*
 * Lets the user pick an EMI bank and tenure before handing off to PaymentTransactionActivity.
 * onCreate asks the SDK's PaymentInitialization for the bank list, which arrives through handler
 * and fills the spinner. Choosing a bank checks the amount against that bank's minimum. If the
 * minimum is met, tenures are requested through seectedbankhandler, which fills emilist. Tapping a
 * tenure forwards it, with the device extras this activity received, and then finishes the
 * activity.
 */
package com.Welnonex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Meldeto.AcquirerBanksListAdapter;
import com.Meldeto.EmiListAdapter;
import com.EldeRa.R;
import com.Utility.Utils;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.AcquirerEmiDetailsVO;

import java.util.ArrayList;

public class EmiPayment extends AppCompatActivity implements AdapterView.OnItemSelectedListener, PaymentTransactionConstants, AdapterView.OnItemClickListener {
    private PaymentInitialization initialization;
    private Spinner EmispinnerSelectProvider;
    private String amount;
    private ListView emilist;
    private ArrayList<AcquirerEmiDetailsVO> acquirerBanksList;
    LinearLayout emititle;
    private TextView txtBankMinimum;
    /**
     * This Handler is built with no looper argument, so it processes messages on the looper of the
     * thread that creates the activity. The SDK answers on it with what 1018 carrying the bank
     * list or 1019 carrying an error text.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 1018: bank list received
            if (msg.what == 1018) {
                // The list is kept in a field because onItemSelected indexes it by spinner
                // position; those positions line up because the spinner's adapter is built from
                // this same list.
                acquirerBanksList = (ArrayList<AcquirerEmiDetailsVO>) msg.obj;

                AcquirerBanksListAdapter acquirerBanksListAdapter = new AcquirerBanksListAdapter(EmiPayment.this, R.layout.custom_spinner, acquirerBanksList);
                EmispinnerSelectProvider.setAdapter(acquirerBanksListAdapter);
            }
            // 1019: request failed
            if (msg.what == 1019) {
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };

    private final Handler seectedbankhandler = new Handler() {
        public void handleMessage(Message msg) {
            // 1018: tenure list received
            if (msg.what == 1018) {
                ArrayList<AcquirerEmiDetailsVO> acquirerEMIList = (ArrayList<AcquirerEmiDetailsVO>) msg.obj;

                EmiListAdapter emiListAdapter = new EmiListAdapter(EmiPayment.this, R.layout.emi_options, acquirerEMIList);
                emilist.setAdapter(emiListAdapter);
                // The click listener is attached only once tenures arrive, so taps on emilist do
                // nothing before then.
                emilist.setOnItemClickListener(EmiPayment.this);
            }

            // 1019: request failed
            if (msg.what == 1019) {
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };
    private String deviceMACAddress;
    /**
     * These extra keys are shared by the incoming intent and the one sent to
     * PaymentTransactionActivity, so both screens must use the same strings.
     */
    private static String MAC_ADDRESS = "macAddress";
    private static String DEVICE_COMMUNICATION_MODE = "transactionmode";
    private int deviceCommMode;
    private static String DEVICE_TYPE = "devicetype";
    private static String DEVICE_NAME = "devicename";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_payment);
        // The mode defaults to 0 when the caller omitted it.
        deviceCommMode = getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);
        emititle=(LinearLayout)findViewById(R.id.emititle);
        deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
        emilist = (ListView) findViewById(R.id.emi_listplans);
        initialization = new PaymentInitialization(getApplicationContext());
        // The bank list is requested asynchronously, so the spinner stays empty until handler
        // receives 1018.
        initialization.getEMIBankList(handler);
        EmispinnerSelectProvider = (Spinner) findViewById(R.id.emi_banks_spinner);

        EmispinnerSelectProvider.setOnItemSelectedListener(this);
        amount = getIntent().getStringExtra("amount");
        txtBankMinimum = (TextView)findViewById(R.id.txtBankMinimum);

    }

    /**
     * An entry with acquirer id 0 hides the minimum notice, the title and the tenure list. For any
     * other entry the amount is compared with the bank's minimum. An amount of "2500" against a
     * minimum of 3000 shows the notice and hides the list, while "5000" shows the list and
     * requests tenures for that amount. Double.parseDouble throws if the amount is null or not
     * numeric.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        AcquirerEmiDetailsVO emiDetailsVO = (AcquirerEmiDetailsVO) adapterView.getItemAtPosition(i);
        if (emiDetailsVO.getAcquirerId() != 0) {
            if (Double.parseDouble(amount) < acquirerBanksList.get(i).getMinBankAmount()) {
                txtBankMinimum.setVisibility(View.VISIBLE);
                txtBankMinimum.setText("Minimum amount for " + acquirerBanksList.get(i).getAcquirerName() + " is " + Utils.getRupeeAmount(acquirerBanksList.get(i).getMinBankAmount()));
                emititle.setVisibility(View.GONE);
                emilist.setVisibility(View.GONE);
            } else {
                txtBankMinimum.setVisibility(View.GONE);
                emilist.setVisibility(View.VISIBLE);
                emititle.setVisibility(View.VISIBLE);
                initialization.getSelectedBankEMITenureList(seectedbankhandler, amount, emiDetailsVO);
            }
        } else {
            emilist.setVisibility(View.GONE);
            emititle.setVisibility(View.GONE);
            txtBankMinimum.setVisibility(View.GONE);
        }

    }

    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped tenure is sent as "vo" together with the amount and the device settings;
        // DEVICE_NAME and DEVICE_TYPE are read again from this activity's own intent, and the type
        // defaults to 0.
        AcquirerEmiDetailsVO cardVO = (AcquirerEmiDetailsVO) parent.getItemAtPosition(position);
        Intent intent = new Intent(EmiPayment.this, PaymentTransactionActivity.class);
        intent.putExtra(MAC_ADDRESS, deviceMACAddress);
        intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
        intent.putExtra(DEVICE_NAME, getIntent().getStringExtra(DEVICE_NAME));
        intent.putExtra("vo", cardVO);
        intent.putExtra("paymentType", "EMI");
        intent.putExtra("paymentcode", "emilist");
        intent.putExtra("amount", amount);
        intent.putExtra(DEVICE_TYPE, getIntent().getIntExtra(DEVICE_TYPE, 0));
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the payment screen
        // skips it.
        EmiPayment.this.finish();
    }
}
