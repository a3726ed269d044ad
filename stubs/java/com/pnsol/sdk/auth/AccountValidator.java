/*
 * Stand-in for the card reader's SDK (com.pnsol.sdk), which no registry serves. It is not that SDK: written from
 * the app's calls only, it drives no device and reaches no bank (see PaymentInitialization).
 */
package com.pnsol.sdk.auth;

import android.content.Context;
import android.os.Handler;

import com.pnsol.sdk.interfaces.PaymentTransactionConstants;

/**
 * Account activation checks the merchant key against a partner key that only the SDK's maker issues and validates.
 * That is a licence check: this stand-in cannot validate such a key, so it refuses every activation.
 */
public class AccountValidator {
    private Context context;

    public AccountValidator(Context context) {
        this.context = context;
    }

    public void accountActivation(Handler handler, String merchantKey, String partnerKey) {
        handler.obtainMessage(PaymentTransactionConstants.FAIL,
                "Activation refused: the partner key could not be validated").sendToTarget();
    }
}
