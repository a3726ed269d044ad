package com.EldeRa;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * CustemAdepterSpinner for the callers that hold their strings as a List (Arrays.asList of a
 * resource array, for one): the spinner shows a copy of the list taken when it is built.
 */
public class SpinnerAdeptr extends CustemAdepterSpinner {

    public SpinnerAdeptr(Context ctx, List<String> items) {
        super(ctx, new ArrayList<>(items));
    }
}
