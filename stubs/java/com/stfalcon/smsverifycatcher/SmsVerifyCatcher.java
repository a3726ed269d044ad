/*
 * Stand-in for the smsverifycatcher library (com.stfalcon.smsverifycatcher); it is not that
 * library. Written from its caller (DmrTransferAmount) with only the members it calls: while the
 * screen is started it hands the text of each incoming SMS to the listener.
 */
package com.stfalcon.smsverifycatcher;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Registers an SMS broadcast receiver while started, requesting RECEIVE_SMS first when it is
 * missing, and joins the bodies of one broadcast's message parts into a single string for the
 * listener; a permission grant under its own request code registers the receiver again, which is
 * skipped when one is already registered.
 */
public class SmsVerifyCatcher {
    private static final int PERMISSION_REQUEST_CODE = 12;

    private final Activity activity;
    private final OnSmsCatchListener<String> onSmsCatchListener;
    private BroadcastReceiver smsReceiver;

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> onSmsCatchListener) {
        this.activity = activity;
        this.onSmsCatchListener = onSmsCatchListener;
    }

    public void onStart() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECEIVE_SMS}, PERMISSION_REQUEST_CODE);
        }
        registerReceiver();
    }

    public void onStop() {
        if (smsReceiver != null) {
            activity.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerReceiver();
        }
    }

    private void registerReceiver() {
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (messages == null || messages.length == 0) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                for (SmsMessage message : messages) {
                    if (message != null && message.getMessageBody() != null) {
                        text.append(message.getMessageBody());
                    }
                }
                onSmsCatchListener.onSmsCatch(text.toString());
            }
        };
        activity.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }
}
