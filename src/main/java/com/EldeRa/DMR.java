package com.EldeRa;

/**
 * Money transfer: tab 0 sends money (DMRSendMoney, where the remitter and beneficiary screens
 * run), tab 1 lists the transfers (DMRTXNReport).
 */
public class DMR extends PagerHost {

    public DMR() {
        super(R.layout.dmr_activity, "Money Transfer", "dmr", "SEND MONEY", "REPORT");
    }
}
