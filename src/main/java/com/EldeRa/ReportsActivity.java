/*
 * Shows a menu of reports and opens the chosen one. onCreate inflates the layout, styles the
 * status bar and toolbar, and reads the member identifiers from the login preferences. It then
 * attaches a click listener to each report row, and each listener starts its own report activity.
 * The toolbar's up arrow is routed through onBackPressed, so it leaves the screen the same way the
 * back button does.
 */
package com.EldeRa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.Demo;
import com.Welnonex.BBPSTransactionHistory;
import com.google.gson.JsonObject;

public class ReportsActivity extends AppCompatActivity {


    Toolbar toolbar;
    JsonObject jsonObject;
    SharedPreferences settings;
    String memberid, msrno, ServiceType;
    private Context activity;
    Demo demo = null;
    LinearLayout dmr_report, new_aeps_report, express_dmr_report, recharge_history, my_commission, memberDMR_report, bbps_report, aeps_transaction;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reports);

        // On API 23 and later this clears the translucent-status flag and lays the content out
        // behind the status bar with stable insets, then paints the bar with colorPrimary. The
        // inner LOLLIPOP check always passes inside this branch, because API 23 is later than
        // LOLLIPOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }

        // Stored as a field so the anonymous click listeners below can pass this Activity as the
        // Intent context without qualifying it.
        activity = ReportsActivity.this;

        // Both overrides only call super, so this object behaves exactly like a plain Demo.
        demo = new Demo() {
            @Override
            public void showDialog(Context context) {
                super.showDialog(context);
            }

            @Override
            public String executeVideoKYCStatusCheck(Activity activity, String url, String parameters) {
                return super.executeVideoKYCStatusCheck(activity, url, parameters);
            }
        };

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dmr_report = (LinearLayout) findViewById(R.id.dmr_report);
        new_aeps_report = (LinearLayout) findViewById(R.id.new_aeps_report);
        express_dmr_report = (LinearLayout) findViewById(R.id.express_dmr_report);
        recharge_history = (LinearLayout) findViewById(R.id.recharge_history);
        my_commission = (LinearLayout) findViewById(R.id.my_commission);
        memberDMR_report = (LinearLayout) findViewById(R.id.memberDMR_report);
        bbps_report = (LinearLayout) findViewById(R.id.bbps_report);

        // The toolbar has to be installed as the support action bar first; only after that does
        // getSupportActionBar() return it, so the three calls below can set the title and the up
        // arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Reports");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reads from the private preferences file named by R.string.sharedlogin. A missing key
        // yields "" rather than null, so the toString() calls cannot fail.
        settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
        memberid = settings.getString("memberid", "").toString();
        msrno = settings.getString("Msrno", "").toString();
        jsonObject = new JsonObject();

        // Replaces the thread policy of the calling (main) thread with permitAll, so disk or
        // network work done on it later is neither reported nor blocked by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Each listener pushes a new activity on top of this one, so pressing back on a report
        // returns to this menu.
        new_aeps_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, NewAepsReport.class));
            }
        });
        express_dmr_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, ExpressDmrReport.class));
            }
        });
        recharge_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, Transaction.class));
            }
        });

        my_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MyCommission.class));
            }
        });

        memberDMR_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MemberDmrReport.class));
            }
        });

        bbps_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, BBPSTransactionHistory.class));
            }
        });

    }

    /**
     * The toolbar's up arrow behaves like the back button; returning true tells the framework the
     * navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
