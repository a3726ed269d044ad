/*
 * Stand-in for the PIN lock view library's listener (com.andrognito.pinlockview), written for this
 * project from its callers; it is not that library.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
