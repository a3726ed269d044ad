/*
 * Stand-in for the card reader's SDK (com.pnsol.sdk), which no registry serves. It is not that SDK: written from
 * the app's calls only, it drives no device and reaches no bank. A simulated reader and card answer instead: the
 * card holds a credit application (limit CREDIT_LIMIT) and a debit application (balance DEBIT_BALANCE), and the
 * acquirer banks offering EMI are the table BANKS. Every answer is a Message posted to the Handler the caller gives,
 * with the codes of PaymentTransactionConstants, computed from the device, amount, payment type and EMI choice.
 */
package com.pnsol.sdk.payment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import com.pnsol.sdk.interfaces.DeviceCommunicationMode;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.vo.AcquirerEmiDetailsVO;
import com.pnsol.sdk.vo.HostResponse;
import com.pnsol.sdk.vo.TransactionVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PaymentInitialization implements PaymentTransactionConstants, DeviceCommunicationMode {

    private static final double CREDIT_LIMIT = 100000;
    private static final double DEBIT_BALANCE = 25000;
    private static final String CREDIT = "CREDIT";
    private static final String DEBIT = "DEBIT";
    /** The card's applications, offered for choice when the caller names no payment type. */
    private static final String[] APPLICATIONS = {CREDIT, DEBIT};

    /** Acquirer banks offering EMI (id, name, minimum amount, interest in % a year) and their tenures in months. */
    private static final AcquirerEmiDetailsVO[] BANKS = {
            new AcquirerEmiDetailsVO(101, "Bank A", 2500, 13),
            new AcquirerEmiDetailsVO(102, "Bank B", 5000, 14),
            new AcquirerEmiDetailsVO(103, "Bank C", 10000, 15)};
    private static final int[][] TENURES = {{3, 6, 9, 12}, {3, 6, 9, 12, 18, 24}, {6, 12, 24}};

    /** Approved transactions of this process by merchant reference: what void and receipts look up. */
    private static final Map<String, TransactionVO> APPROVED = new HashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private Context context;
    /** The sale waiting for the card application chosen through getQposListener(). */
    private Sale pending;

    public PaymentInitialization(Context context) {
        this.context = context;
    }

    /** Sale: with no payment type the card's applications are offered first (APPLICATION_SELECTION). */
    public void initiateTransaction(Handler handler, int deviceType, String address, String amount, String txnType,
                                    String payType, String mobile, double latitude, double longitude,
                                    String merchantRef, String cashBack, int commMode) {
        Sale sale = sale(handler, deviceType, address, amount, merchantRef, cashBack, commMode);
        if (sale == null) {
            return;
        }
        if (payType == null || payType.isEmpty()) {
            pending = sale;
            post(handler, APPLICATION_SELECTION, new ArrayList<>(Arrays.asList(APPLICATIONS)));
        } else {
            sale.cardType = payType.toUpperCase(Locale.ROOT);
            authorise(sale);
        }
    }

    /** EMI sale on the plan chosen from getSelectedBankEMITenureList. */
    public void initiateTransaction(Handler handler, int deviceType, String address, String amount, String txnType,
                                    String payType, String mobile, double latitude, double longitude,
                                    String merchantRef, String cashBack, AcquirerEmiDetailsVO emi, int commMode) {
        Sale sale = sale(handler, deviceType, address, amount, merchantRef, cashBack, commMode);
        if (sale == null) {
            return;
        }
        if (emi == null || emi.getTenure() == 0) {
            post(handler, ERROR_MESSAGE, "Choose an EMI plan");
            return;
        }
        emi(sale, payType, emi.getAcquirerId(), emi.getTenure());
    }

    /** EMI sale on the plan named by its code, "<acquirer id>-<tenure in months>", e.g. "101-6". */
    public void initiateEMITransactionWithPaymentOptionCode(Handler handler, int deviceType, String address,
                                                            String amount, String txnType, String payType,
                                                            String mobile, double latitude, double longitude,
                                                            String merchantRef, String cashBack,
                                                            String paymentOptionCode, int commMode) {
        Sale sale = sale(handler, deviceType, address, amount, merchantRef, cashBack, commMode);
        if (sale == null) {
            return;
        }
        String[] parts = paymentOptionCode == null ? new String[0] : paymentOptionCode.trim().split("-");
        try {
            emi(sale, payType, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            post(handler, ERROR_MESSAGE, "Unknown payment option code: " + paymentOptionCode);
        }
    }

    public void getDeviceeserialNumber(Handler handler, int deviceType, int commMode, String address) {
        if (device(handler, deviceType, commMode, address)) {
            String port = commMode == BLUETOOTH_COMMUNICATION ? address.replace(":", "").toUpperCase(Locale.ROOT) : "USB";
            post(handler, DEVICE_SERIAL_NUMBER, "Device serial number: "
                    + (deviceType == CARD_READER_WITH_PINPAD ? "PP-" : "CR-") + port);
        }
    }

    public void initiateVoidTransaction(Handler handler, String merchantRef) {
        TransactionVO vo;
        synchronized (APPROVED) {
            vo = APPROVED.remove(merchantRef);
        }
        if (vo == null) {
            post(handler, ERROR_MESSAGE, "No approved transaction with reference " + merchantRef);
        } else {
            post(handler, TRANSACTION_VOIDED, new TransactionVO("VOIDED", vo.getAmount(), vo.getCardType(),
                    merchantRef, now(), vo.getHostResponse(), vo.getEmiDetails()));
        }
    }

    /** The banks offering EMI, after a row of id 0 that asks for a choice. */
    public void getEMIBankList(Handler handler) {
        ArrayList<AcquirerEmiDetailsVO> list = new ArrayList<>();
        list.add(new AcquirerEmiDetailsVO(0, "Select Bank", 0, 0));
        list.addAll(Arrays.asList(BANKS));
        post(handler, SUCCESS, list);
    }

    /** The bank's plans for the amount, one per tenure. */
    public void getSelectedBankEMITenureList(Handler handler, String amount, AcquirerEmiDetailsVO bank) {
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (RuntimeException e) {
            post(handler, FAIL, "Invalid amount: " + amount);
            return;
        }
        int b = bank == null ? -1 : bankIndex(bank.getAcquirerId());
        if (b < 0) {
            post(handler, FAIL, "This bank offers no EMI");
        } else if (value < BANKS[b].getMinBankAmount()) {
            post(handler, FAIL, minimum(b));
        } else {
            ArrayList<AcquirerEmiDetailsVO> plans = new ArrayList<>();
            for (int tenure : TENURES[b]) {
                plans.add(plan(b, tenure, value));
            }
            post(handler, SUCCESS, plans);
        }
    }

    /** Sends the receipt of an approved transaction of this process. */
    public void sendSMSEmail(Handler handler, String transactionId, String mobile, String email, String txnType) {
        boolean found = false;
        synchronized (APPROVED) {
            for (TransactionVO vo : APPROVED.values()) {
                found |= vo.getHostResponse().getTransactionId().equals(transactionId);
            }
        }
        if ((mobile == null || mobile.isEmpty()) && (email == null || email.isEmpty())) {
            post(handler, FAIL, "Give a mobile number or an e-mail address");
        } else if (!found) {
            post(handler, FAIL, "No approved transaction with id " + transactionId);
        } else {
            post(handler, SUCCESS, null);
        }
    }

    public ApplicationListener getQposListener() {
        return new ApplicationListener();
    }

    /** Takes the card application the user chose from the APPLICATION_SELECTION list. */
    public class ApplicationListener {
        public void executeSelectedEMVApplication(int position) {
            Sale sale = pending;
            pending = null;
            if (sale == null) {
                return;
            }
            if (position < 0 || position >= APPLICATIONS.length) {
                post(sale.handler, NOTICE_MESSAGE, "No such card application: transaction cancelled");
                return;
            }
            sale.cardType = APPLICATIONS[position];
            authorise(sale);
        }
    }

    private static class Sale {
        Handler handler;
        double value;
        String merchantRef;
        String cardType;
        AcquirerEmiDetailsVO emi;
    }

    /** Checks the device and the sale's terms; null (after an ERROR_MESSAGE) when one is wrong. */
    private Sale sale(Handler handler, int deviceType, String address, String amount, String merchantRef,
                      String cashBack, int commMode) {
        if (!device(handler, deviceType, commMode, address)) {
            return null;
        }
        Sale sale = new Sale();
        sale.handler = handler;
        sale.merchantRef = merchantRef;
        try {
            sale.value = Double.parseDouble(amount);
        } catch (RuntimeException e) {
            sale.value = 0;
        }
        String error = null;
        if (sale.value <= 0) {
            error = "Invalid amount: " + amount;
        } else if (merchantRef == null || merchantRef.isEmpty() || merchantRef.length() > 40) {
            error = "The merchant reference must have 1 to 40 characters";
        } else if (cashBack != null && !cashBack.isEmpty()) {
            error = "Cash back is not supported";
        } else {
            synchronized (APPROVED) {
                if (APPROVED.containsKey(merchantRef)) {
                    error = "Duplicate merchant reference " + merchantRef;
                }
            }
        }
        if (error != null) {
            post(handler, ERROR_MESSAGE, error);
            return null;
        }
        post(handler, DISPLAY_MESSAGE, "Reader connected: insert, tap or swipe the card");
        return sale;
    }

    private boolean device(Handler handler, int deviceType, int commMode, String address) {
        String error = null;
        if (deviceType != CARD_READER_WITH_PINPAD && deviceType != CARD_READER_WITHOUT_PINPAD) {
            error = "Unknown device type " + deviceType;
        } else if (commMode != BLUETOOTH_COMMUNICATION && commMode != USB_COMMUNICATION) {
            error = "Unknown communication mode " + commMode;
        } else if (commMode == BLUETOOTH_COMMUNICATION
                && (address == null || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase(Locale.ROOT)))) {
            error = "Invalid Bluetooth address: " + address;
        }
        if (error != null) {
            post(handler, ERROR_MESSAGE, error);
        }
        return error == null;
    }

    /** EMI goes on the credit application, on the plan the stand-in computes again for this amount. */
    private void emi(Sale sale, String payType, int acquirerId, int tenure) {
        int b = bankIndex(acquirerId);
        int t = -1;
        for (int i = 0; b >= 0 && i < TENURES[b].length; i++) {
            if (TENURES[b][i] == tenure) {
                t = i;
            }
        }
        if (t < 0) {
            post(sale.handler, ERROR_MESSAGE, "No EMI plan of " + tenure + " months with acquirer " + acquirerId);
        } else if (sale.value < BANKS[b].getMinBankAmount()) {
            post(sale.handler, ERROR_MESSAGE, minimum(b));
        } else if (payType != null && !payType.equalsIgnoreCase(CREDIT)) {
            post(sale.handler, ERROR_MESSAGE, "EMI needs a credit card");
        } else {
            sale.cardType = CREDIT;
            sale.emi = plan(b, tenure, sale.value);
            authorise(sale);
        }
    }

    /** The simulated host: approves within what the chosen application can pay, declines beyond it. */
    private void authorise(Sale sale) {
        boolean approved = sale.value <= (DEBIT.equals(sale.cardType) ? DEBIT_BALANCE : CREDIT_LIMIT);
        long id = NEXT_ID.incrementAndGet();
        HostResponse host = new HostResponse(String.valueOf(id), String.format(Locale.ROOT, "%012d", id % 1000000000000L));
        TransactionVO vo = new TransactionVO(approved ? "APPROVED" : "DECLINED",
                String.format(Locale.ROOT, "%.2f", sale.value), sale.cardType, sale.merchantRef, now(), host, sale.emi);
        if (approved) {
            synchronized (APPROVED) {
                APPROVED.put(sale.merchantRef, vo);
            }
        }
        int what;
        if (sale.emi == null) {
            what = approved ? TRANSACTION_APPROVED : TRANSACTION_DECLINED;
        } else {
            what = approved ? EMI_TRANSACTION_APPROVED : EMI_TRANSACTION_DECLINED;
        }
        post(sale.handler, what, vo);
    }

    private static int bankIndex(int acquirerId) {
        for (int i = 0; i < BANKS.length; i++) {
            if (BANKS[i].getAcquirerId() == acquirerId) {
                return i;
            }
        }
        return -1;
    }

    /** Equal monthly instalments at the bank's rate: amount * r * (1 + r)^n / ((1 + r)^n - 1), r the monthly rate. */
    private static AcquirerEmiDetailsVO plan(int b, int tenure, double value) {
        double r = BANKS[b].getInterestRate() / 1200;
        double f = Math.pow(1 + r, tenure);
        double emi = Math.round(value * r * f / (f - 1) * 100) / 100.0;
        return new AcquirerEmiDetailsVO(BANKS[b], tenure, emi, Math.round(emi * tenure * 100) / 100.0);
    }

    private static String minimum(int b) {
        return String.format(Locale.ROOT, "Minimum amount for %s is %.2f", BANKS[b].getAcquirerName(),
                BANKS[b].getMinBankAmount());
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static void post(Handler handler, int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }
}
