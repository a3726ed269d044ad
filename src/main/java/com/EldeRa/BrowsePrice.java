/*
 * Holds one static TextView so any code can set its text; setId must run before setPrice.
 */
package com.EldeRa;

import android.widget.TextView;

public class BrowsePrice {

	String price;
	static TextView amount_field;

	public static void setId(TextView amount_field) {
		BrowsePrice.amount_field = amount_field;
	}

	public static void setPrice(String price) {
		amount_field.setText(price);
	}
}
