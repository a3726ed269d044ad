/*
 * Stand-in for the PIN lock view library's PinLockView (com.andrognito.pinlockview), written for
 * this project from its callers; it is not that library.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A PIN pad: keys 0-9 and DEL. Each key reports the PIN so far to the listener (onPinChange),
 * the last digit of a PIN of PIN_LENGTH digits reports it complete (onComplete), deleting the
 * last digit reports onEmpty. Digits past a complete PIN are ignored until one is deleted. The
 * attached IndicatorDots show how many digits are in.
 */
public class PinLockView extends LinearLayout {

    /** The MPIN has 4 digits. */
    static final int PIN_LENGTH = 4;

    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "DEL"}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final String label : row) {
                Button key = new Button(context);
                key.setText(label);
                key.setVisibility(label.isEmpty() ? INVISIBLE : VISIBLE);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (label.equals("DEL")) {
                            deleteDigit();
                        } else {
                            addDigit(label);
                        }
                    }
                });
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void attachIndicatorDots(IndicatorDots mIndicatorDots) {
        this.indicatorDots = mIndicatorDots;
        mIndicatorDots.setPinLength(PIN_LENGTH);
        mIndicatorDots.updateDots(pin.length());
    }

    public void setPinLockListener(PinLockListener mPinLockListener) {
        this.listener = mPinLockListener;
    }

    private void addDigit(String digit) {
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin = pin + digit;
        showDots();
        if (listener == null) {
            return;
        }
        if (pin.length() == PIN_LENGTH) {
            listener.onComplete(pin);
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void deleteDigit() {
        if (pin.isEmpty()) {
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        showDots();
        if (listener == null) {
            return;
        }
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void showDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
    }
}
