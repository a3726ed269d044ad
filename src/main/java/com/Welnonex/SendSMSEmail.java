/*
 * Takes a phone number and/or an e-mail address and asks the payment SDK to send details of an
 * earlier transaction to them. The transaction comes from the HostResponse passed in the
 * "response" extra. onClick checks the input and calls PaymentInitialization.sendSMSEmail with the
 * handler, and the handler's replies close the screen.
 */
package com.Welnonex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.EldeRa.R;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.HostResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendSMSEmail extends AppCompatActivity implements View.OnClickListener, PaymentTransactionConstants {

    private EditText email, sms;
    private Button send;
    private HostResponse hostResponse;


    /**
     * The handler is created while the activity is built on the main thread, so SDK replies are
     * handled there. Code 1018 shows a success toast, 1019 shows the string carried in msg.obj,
     * and both end the activity; any other code is ignored.
     */
    final private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1018) {
                Toast.makeText(SendSMSEmail.this,"success",Toast.LENGTH_LONG).show();
                SendSMSEmail.this.finish();

            }


            if (msg.what == 1019) {

                Toast.makeText(SendSMSEmail.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                SendSMSEmail.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_smsemail);

        email = (EditText) findViewById(R.id.email);
        sms = (EditText) findViewById(R.id.sms);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);

        hostResponse = (HostResponse) getIntent().getSerializableExtra("response");

    }

    /**
     * This uses find rather than matches, so any input containing ten digits in a row passes. For
     * example, "98765432101" and "ph 9876543210" are both accepted, while "987654321" is not.
     */
    public  static boolean isValidMobileNo(String str)
    {
        Pattern ptrn = Pattern.compile("\\d{10}");
        Matcher match = ptrn.matcher(str);
        return match.find();
    }

    /**
     * Null gives false; otherwise the whole text must match the platform's e-mail address pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onClick(View v) {

        String emailD = email.getText().toString();
        String smsD = sms.getText().toString();

        boolean continueFlag = false;

        if (((smsD != null) && (!smsD.isEmpty())) || ((emailD != null) && (!emailD.isEmpty()))) {
            // Example: sms "123" with a valid e-mail shows the mobile toast yet leaves
            // continueFlag true, so the send still runs with "123".
            if((smsD != null) && (!smsD.isEmpty())){
               if(isValidMobileNo(smsD)){
                   continueFlag = true;
               }
               else
               {
                   continueFlag = false;
                   Toast.makeText(SendSMSEmail.this,"Enter valid Mobile No. ",Toast.LENGTH_SHORT).show();
               }
            }

            // A filled-in e-mail decides on its own whether to send
            if((emailD != null) && (!emailD.isEmpty())){
                if(isValidEmail(emailD)){
                    continueFlag = true;
                }
                else
                {
                    continueFlag = false;
                    Toast.makeText(SendSMSEmail.this,"Enter valid E-Mail Id",Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            continueFlag = false;
            Toast.makeText(SendSMSEmail.this,"Enter Mobile No / E-Mail ID",Toast.LENGTH_SHORT).show();
        }

        if (continueFlag) {


            try {


                PaymentInitialization paymentInitialization = new PaymentInitialization(getApplicationContext());

                // If hostResponse is null, this throws NullPointerException, which the catch below
                // only prints, so nothing is sent and the screen stays open. Both fields are
                // passed as typed, an empty one included.
                paymentInitialization.sendSMSEmail(handler, hostResponse.getTransactionId(), smsD, emailD,"Sale");

            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }



    }
}
