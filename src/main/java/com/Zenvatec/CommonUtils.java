/*
 * Two static helpers for activities: one hides the soft keyboard, and the other wipes the
 * LoginPrefs store and opens Login.
 */
package com.Zenvatec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

import com.EldeRa.Login;

public class CommonUtils {


    /**
     * hide Keyboard
     */

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, and in that case the hide call is
        // skipped.
        if(activity.getCurrentFocus()!=null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
    /**
     * logout activity
     */

    public static void logout(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("LoginPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so the cleared prefs reach disk before Login starts; finish
        // closes only this activity.
        editor.commit();
        Intent splash = new Intent(activity, Login.class);
        activity.startActivity(splash);
        activity.finish();
    }
}
