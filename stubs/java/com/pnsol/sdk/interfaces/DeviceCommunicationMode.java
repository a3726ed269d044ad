/*
 * Stand-in for the card reader's SDK (com.pnsol.sdk), which no registry serves. It is not that SDK: written from
 * the app's calls only, it drives no device and reaches no bank (see PaymentInitialization).
 */
package com.pnsol.sdk.interfaces;

/** How the phone talks to the reader. */
public interface DeviceCommunicationMode {
    int BLUETOOTH_COMMUNICATION = 1;
    int USB_COMMUNICATION = 2;
}
