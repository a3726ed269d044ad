package com.Utility;

import java.text.NumberFormat;
import java.util.Locale;

public class Utils {

    /**
     * The amount as rupee text, e.g. 2500 gives "₹2,500.00".
     */
    public static String getRupeeAmount(double amount) {
        return NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(amount);
    }
}
