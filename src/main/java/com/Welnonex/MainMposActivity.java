/*
 * Gathers the card-reader settings and the amount, checks them, and passes them as intent extras
 * to the next payment screen. The spinners are filled from name arrays that run parallel to
 * constant arrays, so a spinner's selected position picks the matching constant. onClick sends the
 * history button straight on; any other click checks the Bluetooth address (in Bluetooth mode
 * only) and the amount before it builds the intent.
 */
package com.Welnonex;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.EldeRa.R;
import com.pnsol.sdk.interfaces.DeviceCommunicationMode;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;

import java.util.Locale;

/**
 * mPOS home, opened once the account is activated: the card reader (device type, communication mode, Bluetooth
 * address), the amount and the payment type are chosen here, then a sale runs in PaymentTransactionActivity and an
 * EMI sale starts with the plan choice in EmiPayment.
 */
public class MainMposActivity extends AppCompatActivity implements View.OnClickListener, PaymentTransactionConstants, DeviceCommunicationMode {

    /**
     * Each name array lines up index by index with the constant array below it, so "USB" at
     * position 1 selects MODES[1], which is USB_COMMUNICATION. Adding an option means adding it to
     * both arrays at the same index.
     */
    private static final String[] DEVICE_NAMES = {"Card reader with PIN pad", "Card reader without PIN pad"};
    private static final int[] DEVICE_TYPES = {CARD_READER_WITH_PINPAD, CARD_READER_WITHOUT_PINPAD};
    private static final String[] MODE_NAMES = {"Bluetooth", "USB"};
    private static final int[] MODES = {BLUETOOTH_COMMUNICATION, USB_COMMUNICATION};
    private static final String[] PAYMENT_NAMES = {"Sale", "EMI"};
    private static final String[] PAYMENT_TYPES = {"SALE", "EMI"};

    private Spinner spinner_device, spinner_mode, spinner_paymentType;
    private EditText macAddress, amount;
    private Button btn_pay, btn_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbpsmpos_activity_main_mpos);
        getSupportActionBar().setTitle("Card Payment");
        spinner_device = findViewById(R.id.spinner_device);
        spinner_mode = findViewById(R.id.spinner_mode);
        spinner_paymentType = findViewById(R.id.spinner_paymentType);
        macAddress = findViewById(R.id.macAddress);
        amount = findViewById(R.id.amount);
        btn_pay = findViewById(R.id.btn_pay);
        btn_history = findViewById(R.id.btn_history);
        // The spinners list the name arrays, which keeps their positions valid as indexes into the
        // constant arrays.
        spinner_device.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, DEVICE_NAMES));
        spinner_mode.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, MODE_NAMES));
        spinner_paymentType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, PAYMENT_NAMES));
        btn_pay.setOnClickListener(this);
        btn_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the history and pay buttons use this listener, so any click that is not history is
        // taken as pay.
        if (view.getId() == R.id.btn_history) {
            startActivity(new Intent(this, MposTransactionHistory.class));
            return;
        }
        int mode = MODES[spinner_mode.getSelectedItemPosition()];
        String paymentType = PAYMENT_TYPES[spinner_paymentType.getSelectedItemPosition()];
        // BluetoothAdapter.checkBluetoothAddress accepts only uppercase hex digits, so
        // "00:11:22:aa:bb:cc" passes only after it is uppercased.
        String address = macAddress.getText().toString().trim().toUpperCase(Locale.ROOT);
        // value stays 0 when the text does not parse, e.g. "" or "12a", so the amount check below
        // rejects it.
        double value = 0;
        try {
            value = Double.parseDouble(amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The address is checked only in Bluetooth mode; in USB mode it is sent as typed, even
        // when empty.
        if (mode == BLUETOOTH_COMMUNICATION && !BluetoothAdapter.checkBluetoothAddress(address)) {
            Toast.makeText(this, "Enter the reader's Bluetooth address, e.g. 00:11:22:AA:BB:CC", Toast.LENGTH_SHORT).show();
            return;
        }
        // This also rejects negative input such as "-5".
        if (value <= 0) {
            Toast.makeText(this, "Enter a valid amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // EmiPayment passes the device extras on to PaymentTransactionActivity with the chosen plan.
        Intent intent = new Intent(this, paymentType.equals("EMI") ? EmiPayment.class : PaymentTransactionActivity.class);
        // These extra keys are what the receiving activity reads, so a rename has to be made on
        // both sides.
        intent.putExtra("transactionmode", mode);
        // The device type and the device name come from the same spinner position, so they always
        // describe the same reader.
        intent.putExtra("devicetype", DEVICE_TYPES[spinner_device.getSelectedItemPosition()]);
        intent.putExtra("devicename", DEVICE_NAMES[spinner_device.getSelectedItemPosition()]);
        intent.putExtra("macAddress", address);
        intent.putExtra("paymentType", paymentType);
        // Locale.ROOT keeps the decimal point a dot whatever the device language: 99.5 is sent as
        // "99.50" and 10 as "10.00".
        intent.putExtra("amount", String.format(Locale.ROOT, "%.2f", value));
        startActivity(intent);
    }
}
