/*
 * Activates a merchant account from a key typed by the user. A click passes that key and the
 * partner key to the SDK's AccountValidator. The validator reports back through handler: code 1018
 * opens MainMposActivity and closes this screen, and code 1019 toasts the message text.
 */
package com.Welnonex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.EldeRa.R;
import com.pnsol.sdk.auth.AccountValidator;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;

public class ActivationActivity extends AppCompatActivity implements PaymentTransactionConstants {

    private String partnerKey = "YOUR_PARTNER_KEY";
    private Button activation;
    private EditText merchantKey;


    /**
     * Created with no Looper argument, it binds to the thread that builds the activity, the main
     * thread, so the Toast and startActivity run on the UI thread. Other message codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1018) {
                Intent intent = new Intent(ActivationActivity.this, MainMposActivity.class);
                startActivity(intent);
                // Removes this screen so going back from MainMposActivity doesn't return here.
                finish();
            }

            if (msg.what == 1019) {
                // msg.obj must be a String for code 1019, or the cast throws ClassCastException.
                Toast.makeText(ActivationActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        activation = findViewById(R.id.activate);
        merchantKey = findViewById(R.id.merchantKey);

        activation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String merchantID = merchantKey.getText().toString();

                if (merchantID != null && partnerKey != null) {

                    try {
                        AccountValidator accountValidator = new AccountValidator(getApplicationContext());
                        accountValidator.accountActivation(handler, merchantID, partnerKey);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(ActivationActivity.this, "partner key missing", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
