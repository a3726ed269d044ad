package com.EldeRa;

/**
 * Hosts the two wallet tabs of Pager "wallet": fund transfer and fund request.
 */
public class Wallet extends PagerHost {

    public Wallet() {
        super(R.layout.wallet_tabs, "Wallet", "wallet", "Fund Transfer", "Fund Request");
    }
}
