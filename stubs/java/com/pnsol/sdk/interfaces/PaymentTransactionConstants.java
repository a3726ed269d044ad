/*
 * Stand-in for the card reader's SDK (com.pnsol.sdk), which no registry serves. It is not that SDK: written from
 * the app's calls only, it drives no device and reaches no bank (see PaymentInitialization).
 */
package com.pnsol.sdk.interfaces;

/**
 * The message codes the stand-in answers with (Message.what), as the app's handlers test them, and the device types.
 */
public interface PaymentTransactionConstants {
    /** Request done: obj is the answer (a list) or nothing. */
    int SUCCESS = 1018;
    /** Request refused: obj is the reason (String). */
    int FAIL = 1019;
    /** Sale approved: obj is the TransactionVO. */
    int TRANSACTION_APPROVED = 1001;
    /** Sale declined: obj is the TransactionVO. */
    int TRANSACTION_DECLINED = 1002;
    /** EMI sale approved: obj is the TransactionVO. */
    int EMI_TRANSACTION_APPROVED = 1003;
    /** EMI sale declined: obj is the TransactionVO. */
    int EMI_TRANSACTION_DECLINED = 1004;
    /** The reader's serial number: obj is the text to show. */
    int DEVICE_SERIAL_NUMBER = 1008;
    /** Sale voided: obj is the TransactionVO. */
    int TRANSACTION_VOIDED = 1032;
    /** The card holds several applications: obj is the ArrayList of their labels; answer with executeSelectedEMVApplication. */
    int APPLICATION_SELECTION = 2048;
    /** Progress text for the user: obj is a String. */
    int DISPLAY_MESSAGE = 2050;
    /** The request could not run: obj is the reason (String). */
    int ERROR_MESSAGE = -1;
    /** A notice about the running request: obj is a String. */
    int NOTICE_MESSAGE = -2;

    int CARD_READER_WITH_PINPAD = 11;
    int CARD_READER_WITHOUT_PINPAD = 12;
}
