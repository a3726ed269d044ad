/*
 * Runs the main dashboard: it binds the service tiles, bottom navigation and wallet shortcuts, and
 * sends each tap to a screen or a toast. Most money and recharge tiles first call
 * demo.executeVideoKYCStatusCheck with a JSON of the member id and msrno, and open their screen
 * only when demo.status then reads "true"; the rest show a coming-soon toast. Member details come
 * from the login SharedPreferences: onCreate reads mcode, memberid and Msrno, and each onResume
 * runs SetData, which parses the stored profile and news JSON and then calls getBalance.
 * getBalance and aepsData post parallel key and value lists through GetResponce on a worker thread
 * and push results back with runOnUiThread. aepsData sends myId, so it depends on SetData having
 * filled that field first.
 */
package com.EldeRa;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.Welnonex.AepsWalletActivity;
import com.Welnonex.BBPSActivity;
import com.Demo;
import com.EldeRa.AepsActivities.SearchCustomer;
import com.Interfaces.WebServiceResponseEvents;
import com.Zenvatec.ApiConstants;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * The activity is its own click listener for the service tiles, sending them through onClick by
 * view id. It also takes web-service callbacks through onResult and onReceivedSslError.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, WebServiceResponseEvents {

private BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView dp;
    Button btn_add,btn_sent;
    TextView profileName, memberid,txt_home,txt_profile,txt_wallet,txt_help,txt_sent,txt_add;
    Typeface fontbold, fontregular;
    private Dialog dialog;
    ImageView imvLogo;
    RelativeLayout rlAdd;
    ViewFlipper vf;
    TextView mainBalance;
    TextView apesBalance;
    TextView tv_news;
    /**
     * Service tiles. Each one is bound in onCreate, registered with this activity as its listener
     * and told apart in onClick by its layout id.
     */
    LinearLayout laydata, laydth, laypripaid, laypostpaid, layele, layland,
            laymonytransfer, llAeps, ll_bbps, ll_ybl_aeps, ll_icici_aeps,ll_personal_house_loan,ll_health_vehicle,ll_fast_tag,ll_courier,ll_gas,ll_insurance,ll_aadhar_down, ll_prepaid_card, ll_open_bank_ac, ll_sip, ll_fixed_dep, ll_lic, ll_csp, ll_cash_deposit, ll_icici_matm, ll_express_payout, ll_payout, ll_hotel, ll_flight, ll_express_DMR;
    String msrNo, newsName,
            newsDesc;
    /**
     * Profile values that SetData reads from the stored "info" JSON. They stay null until a
     * SetData pass parses that JSON, and aepsData sends myId as the "memberid" parameter.
     */
    String myId, myName, myBal, myLastLogin, myDp, myEmail, myCon;
    TextView lastamt, lastdt, lasttm;
    /**
     * A second preference file, separate from the one named by R.string.sharedlogin. Here it
     * supplies the cached "bal" and "aepsbal" shown at start-up and receives the "prepost" choice
     * before the mobile recharge screen opens.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    TextView mybaltv;
    /**
     * The login store named by R.string.sharedlogin. This class reads mcode, memberid, Msrno,
     * info, news, lastseen, bal and mob from it.
     */
    private android.content.SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    /**
     * onCreate fills these. mcode, memID and msr come from the login store, deviceid is the
     * ANDROID_ID, and devip is the dotted Wi-Fi address.
     */
    String msr,mcode,memID,deviceid,devip;
    /**
     * kycRequest is the Gson object {"memberid": memID, "msrno": msr}, built once in onCreate.
     * Every KYC check sends its String.valueOf text, so ids that change in storage later are not
     * picked up until the activity is created again.
     */
    JsonObject kycRequest,jsonObject3;
    TextView lastLogin;

    JSONArray jsonarray;
    ArrayList<String> serviceNames = new ArrayList<>();
    private WifiManager wm;
    /**
     * This points to the activity itself. It serves as the Context for toasts, intents and
     * preference lookups throughout the class.
     */
    Context ctx = this;
    /**
     * SetData reuses this field. It first holds the whole parsed "info" object and is then
     * replaced by the first entry of its "mpin" array.
     */
    JSONObject jsonObject = null;

    /**
     * The sequence id under which the showcase library records progress through the guided tour.
     */
    private static final String SHOWCASE_ID = "sequence example";

    /**
     * onCreate replaces this with an anonymous subclass whose two overrides only call super. Its
     * status field is read right after each executeVideoKYCStatusCheck call to decide whether the
     * chosen screen opens.
     */
    Demo demo=null;


    /**
     * The toolbar up arrow (android.R.id.home) goes to onBackPressed, so it raises the quit dialog
     * instead of navigating up. Returning true for every item marks the selection as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // On API 23 and above, this block clears the translucent status flag, lets the layout
        // extend under the status bar, and then paints the bar with colorPrimaryDark.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // LAYOUT_FULLSCREEN lets content draw behind the status bar. LAYOUT_STABLE keeps the
            // inset sizes steady while the system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

// finally change the color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }

        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come first, because getSupportActionBar returns null until a
        // toolbar has been installed as the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every thread check, so disk or network work on the main thread is no
            // longer flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The VM policy is set from an empty builder, which enables no VM-level checks.
        StrictMode.setVmPolicy(builder.build());

        // The anonymous subclass adds no behaviour of its own: both overrides defer to Demo.
        demo = new Demo() {
            @Override
            public void showDialog(Context ctx) {
                super.showDialog(ctx);
            }

            @Override
            public String executeVideoKYCStatusCheck(Activity ctx, String jsonURL, String jsonparam) {
                return super.executeVideoKYCStatusCheck(ctx, jsonURL, jsonparam);
            }
        };

        ll_ybl_aeps = (LinearLayout) findViewById(R.id.ll_ybl_aeps);
        ll_express_payout = (LinearLayout) findViewById(R.id.ll_express_payout);
        ll_icici_matm = (LinearLayout) findViewById(R.id.ll_icici_matm);
        ll_payout = (LinearLayout) findViewById(R.id.ll_payout);

        ll_personal_house_loan= (LinearLayout)findViewById(R.id.ll_personal_house_loan);
        ll_health_vehicle= (LinearLayout)findViewById(R.id.ll_health_vehicle);
        ll_open_bank_ac= (LinearLayout)findViewById(R.id.ll_open_bank_ac);
        ll_prepaid_card= (LinearLayout)findViewById(R.id.ll_prepaid_card);
        ll_sip= (LinearLayout)findViewById(R.id.ll_sip);
        ll_fixed_dep= (LinearLayout)findViewById(R.id.ll_fixed_dep);
        ll_lic= (LinearLayout)findViewById(R.id.ll_lic);
        ll_csp= (LinearLayout)findViewById(R.id.ll_csp);
        ll_aadhar_down= (LinearLayout)findViewById(R.id.ll_aadhar_down);
        ll_fast_tag= (LinearLayout)findViewById(R.id.ll_fast_tag);
        ll_courier= (LinearLayout)findViewById(R.id.ll_courier);
        ll_cash_deposit = (LinearLayout) findViewById(R.id.ll_cash_deposit);


        // All tiles in this group except ll_cash_deposit only show a "Coming soon..." toast when
        // tapped. Cash deposit goes through the KYC gate.
        ll_personal_house_loan.setOnClickListener(this);
        ll_health_vehicle.setOnClickListener(this);
        ll_open_bank_ac.setOnClickListener(this);
        ll_prepaid_card.setOnClickListener(this);
        ll_sip.setOnClickListener(this);
        ll_fixed_dep.setOnClickListener(this);
        ll_lic.setOnClickListener(this);
        ll_csp.setOnClickListener(this);
        ll_aadhar_down.setOnClickListener(this);
        ll_fast_tag.setOnClickListener(this);
        ll_courier.setOnClickListener(this);
        ll_cash_deposit.setOnClickListener(this);


        // This custom arrow replaces the default up indicator that setDisplayHomeAsUpEnabled
        // turned on.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // createFromAsset throws a RuntimeException if a font file is missing from assets, which
        // would stop onCreate at this point.
        fontbold = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");

       // The title uses the bold face while the bar is expanded and the regular face once it
       // collapses, each with its own text style.
       CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setCollapsedTitleTypeface(fontregular);
        collapsingToolbarLayout.setExpandedTitleTypeface(fontbold);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Item 1 only shows a toast, item 2 opens EditProfile, item 3 opens WalletHistory and item
        // 4 opens Help. Returning true tells the view to show the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_item1:
                        Toast.makeText(ctx, "Already on Home Page", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.action_item2:
                        Intent i = new Intent(HomeActivity.this, EditProfile.class);
                        startActivity(i);
                        break;
                    case R.id.action_item3:

                        Intent intent=new Intent(HomeActivity.this,WalletHistory.class);
                        startActivity(intent);
                        break;
                    case R.id.action_item4:
                        Intent intent1=new Intent(HomeActivity.this,Help.class);
                        startActivity(intent1);
                        break;
                }
                return true;
            }
        });


        btn_add = (Button) findViewById(R.id.btn_add);
        btn_sent = (Button) findViewById(R.id.btn_sent);
        txt_sent = (TextView) findViewById(R.id.txt_sent);
        txt_add = (TextView) findViewById(R.id.txt_add);
        txt_help = (TextView) findViewById(R.id.txt_help);
        txt_wallet = (TextView) findViewById(R.id.txt_wallet);
        txt_profile = (TextView) findViewById(R.id.txt_profile);
        txt_home = (TextView) findViewById(R.id.txt_home);

        // These views first show the balances cached in LoginPrefs. getBalance replaces them once
        // the server answers with ResponseCode "1".
        mainBalance = (TextView) findViewById(R.id.mybal);
        apesBalance = (TextView) findViewById(R.id.AepsBalance);

        wm = (WifiManager) getSystemService(WIFI_SERVICE);
        devip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        // getBalance sends this ANDROID_ID as the device id. aepsData sends ApiConstants.deviceid
        // instead.
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        sharedPreferences = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The "" defaults keep these fields non-null when the login store lacks a key, so
        // kycRequest and the request lists never hold null for them.
        mcode = sharedPreferences.getString("mcode", "").toString();
        memID = sharedPreferences.getString("memberid", "").toString();
        msr = sharedPreferences.getString("Msrno", "").toString();

        kycRequest = new JsonObject();
        kycRequest.addProperty("memberid", memID);
        kycRequest.addProperty("msrno", msr);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The local settings variable shadows the field of the same name. With no cached value,
        // getString returns null and setText(null) leaves the view empty.
        mainBalance.setText(settings.getString("bal", null));
        apesBalance.setText(settings.getString("aepsbal", null));

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llFrontView);
        // This raises llFrontView above its siblings in drawing order, so it paints over them and
        // gets touches first where they overlap.
        linearLayout.bringToFront();


        // The send button and txt_sent both go to DMR through the same KYC gate used by the tiles
        // in onClick.
        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demo.executeVideoKYCStatusCheck(HomeActivity.this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(HomeActivity.this, DMR.class);
                    startActivity(intent);
                }
            }
        });
        // The add button and txt_add both open Wallet directly, with no KYC check.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, Wallet.class);
                startActivity(intent);
            }
        });

        txt_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demo.executeVideoKYCStatusCheck(HomeActivity.this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(HomeActivity.this, DMR.class);
                    startActivity(intent);
                }
            }
        });
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, Wallet.class);
                startActivity(intent);
            }
        });

        txt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ctx, "Already on Home Page", Toast.LENGTH_SHORT).show();
            }
        });
        txt_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        txt_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main/AEPS wallet chooser instead of going straight to a screen.
                walletDailog();
            }
        });
        txt_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, Help.class);
                startActivity(intent);
            }
        });

        profileName = (TextView) findViewById(R.id.name_profile);
        memberid = (TextView) findViewById(R.id.mmbrid);
        dp = (ImageView) findViewById(R.id.dp);
        imvLogo = (ImageView) findViewById(R.id.imvLogo);
        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        // A non-cancelable spinner dialog. onResult dismisses it as soon as a web-service reply
        // arrives.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        tv_news = (TextView) findViewById(R.id.news);
        // A marquee only scrolls while its TextView is selected, so setSelected(true) is needed
        // for the news ticker to move.
        tv_news.setSelected(true);
        tv_news.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        laypripaid = (LinearLayout) findViewById(R.id.laypripaid);
        laypostpaid = (LinearLayout) findViewById(R.id.laypostpaid);
        layele = (LinearLayout) findViewById(R.id.layele);
        ll_flight = (LinearLayout) findViewById(R.id.ll_flight);
        laymonytransfer = (LinearLayout) findViewById(R.id.money_transfer);
        laydata = (LinearLayout) findViewById(R.id.laydatacard);
        laydth = (LinearLayout) findViewById(R.id.laydthrecharge);
        layland = (LinearLayout) findViewById(R.id.laylandlinerecharge);
        llAeps = (LinearLayout) findViewById(R.id.llAeps);
        ll_icici_aeps = (LinearLayout) findViewById(R.id.ll_icici_aeps);
        ll_bbps = (LinearLayout) findViewById(R.id.ll_bbps);
        ll_gas = (LinearLayout) findViewById(R.id.ll_gas);
        ll_insurance = (LinearLayout) findViewById(R.id.ll_insurance);
        ll_hotel= (LinearLayout) findViewById(R.id.ll_hotel);
        ll_express_DMR = (LinearLayout) findViewById(R.id.ll_express_DMR);


        // The second group of tiles is registered with the same shared onClick dispatcher.
        layele.setOnClickListener(this);
        ll_icici_aeps.setOnClickListener(this);
        laydata.setOnClickListener(this);
        laydth.setOnClickListener(this);
        layland.setOnClickListener(this);
        laypostpaid.setOnClickListener(this);
        laypripaid.setOnClickListener(this);
        ll_flight.setOnClickListener(this);
        laymonytransfer.setOnClickListener(this);
        llAeps.setOnClickListener(this);
        ll_bbps.setOnClickListener(this);
        ll_ybl_aeps.setOnClickListener(this);
        ll_express_payout.setOnClickListener(this);
        ll_payout.setOnClickListener(this);
        ll_icici_matm.setOnClickListener(this);
        ll_gas.setOnClickListener(this);
        ll_insurance.setOnClickListener(this);
        ll_hotel.setOnClickListener(this);
        ll_express_DMR.setOnClickListener(this);

        lastamt = (TextView) findViewById(R.id.tranamt);
        lastdt = (TextView) findViewById(R.id.lasttrdate);
        lasttm = (TextView) findViewById(R.id.lasttrantime);
        // These fixed strings are what the last-transaction panel shows. Nothing in this class
        // updates these views afterwards.
        lastdt.setText("19 Aug 2016");
        lastamt.setText("50");
        lasttm.setText("9:00 PM");


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // AppBarLayout reports an offset of 0 only when fully expanded and a negative value as it
        // collapses. So the profile picture and the add area show only at full height, and the
        // logo takes their place at any scroll.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    dp.setVisibility(View.VISIBLE);
                    rlAdd.setVisibility(View.VISIBLE);
                    imvLogo.setVisibility(View.GONE);

                } else {
                    dp.setVisibility(View.GONE);
                    rlAdd.setVisibility(View.GONE);
                    imvLogo.setVisibility(View.VISIBLE);

                }
            }
        });

        // The tour runs last because its targets (txt_home, txt_profile, txt_wallet, txt_help)
        // must already be bound.
        presentShowcaseSequence();
    }


    /**
     * Builds a four-step guided tour over the bottom text shortcuts. The steps appear in the order
     * they are added, with 500 ms between them.
     */
    private void presentShowcaseSequence() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // Passing SHOWCASE_ID lets the library remember the sequence under that id instead of
        // treating it as an anonymous one-off tour.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);

        sequence.setConfig(config);

        // The first step uses a rectangle around the home label. The later steps use circles.
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setSkipText("SKIP")
                .setTarget(txt_home)
                .setDismissText("GOT IT")
                .setContentText("This is your home page\n You are on home right now\nyou can access all the services from here like\nRECHARGE\nMONEY TRANSFER\nBILL PAYMENT\nMICRO ATM and etc.")
                .withRectangleShape(true)
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this).setSkipText("SKIP")
                .setTarget(txt_profile)
                .setDismissText("GOT IT")
                .setContentText("Explore menue items and edit your profile using this")
                .withCircleShape()
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this).setSkipText("SKIP")
                .setTarget(txt_wallet)
                .setDismissText("GOT IT")
                .setContentText("You  can select multiple wallet option by this\nMAIN WALLET\nAEPS WALLET")
                .withCircleShape()
                .build()
        );
        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this).setSkipText("SKIP")
                .setTarget(txt_help)
                .setDismissText("GOT IT")
                .setContentText("Help Section for your support and disputes")
                .withCircleShape()
                .build()
        );
        sequence.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SetData();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Sends each tile tap by view id. Gated tiles call the KYC status check and start their screen
     * only if demo.status equals "true", ignoring case. Ungated tiles show "Coming soon...". An id
     * with no case does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.laydatacard:
                // Each gated case reads demo.status directly after the check call. A status other
                // than "true" leaves the user on this screen with no message from this class.
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    startActivity(new Intent(ctx, DataCard.class));
                }
                break;
            case R.id.laydthrecharge:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    startActivity(new Intent(ctx, DTH.class));
                }
                break;
            case R.id.layele:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                // The electricity tile opens BBPSActivity, the same screen as the ll_bbps tile.
                if (demo.status.equalsIgnoreCase("true")) {
                    startActivity(new Intent(ctx, BBPSActivity.class));
                }
                break;
            case R.id.laylandlinerecharge:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    startActivity(new Intent(ctx, LandLine.class));
                }
                break;
            case R.id.laypostpaid:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    // commit() writes "prepost" to LoginPrefs synchronously, before the Mobile
                    // screen starts, so the value is stored by the time that screen can read it.
                    // The prepaid case below differs only in the value it writes.
                    SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = s.edit();
                    prefsEditor.putString("prepost", "postpaid");
                    prefsEditor.commit();
                    startActivity(new Intent(ctx, Mobile.class));

                }
                break;
            case R.id.laypripaid:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = s.edit();
                    prefsEditor.putString("prepost", "prepaid");
                    prefsEditor.commit();
                    startActivity(new Intent(ctx, Mobile.class));

                }
                break;
            case R.id.money_transfer:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                    startActivity(new Intent(getApplicationContext(), DMR.class));
                }
                break;
            case R.id.ll_ybl_aeps:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(HomeActivity.this, SearchCustomer.class));
                }
                break;
            case R.id.llAeps:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                // AEPS makes its own server round trip (aepsData) after the KYC check, instead of
                // opening a screen at once.
                aepsData();
                }
                break;
            case R.id.ll_bbps:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(ctx,BBPSActivity.class));
                }
                break;
            case R.id.ll_flight:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_cash_deposit:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(ctx, CashDepositActivity.class));
                }
                break;

            case R.id.ll_icici_aeps:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(HomeActivity.this, NewAeps.class));
                }
                break;
            case R.id.ll_gas:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_insurance:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_hotel:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_payout:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(HomeActivity.this, Payout.class));
                }
                break;
            case R.id.ll_icici_matm:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(HomeActivity.this, ICICIUserCheckActivity.class));
                }
                break;
            case R.id.ll_express_DMR:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(this,ExpressDMR.class));
                }
                break;
            case R.id.ll_express_payout:
                demo.executeVideoKYCStatusCheck(this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                if (demo.status.equalsIgnoreCase("true")) {
                startActivity(new Intent(this,ExpressPayout.class));
                }
                break;
            case R.id.ll_personal_house_loan:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_health_vehicle:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_open_bank_ac:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_prepaid_card:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_sip:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_fixed_dep:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_lic:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_csp:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_aadhar_down:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_fast_tag:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_courier:
                Toast.makeText(ctx, "Coming soon...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Asks the server for AEPS balance details on a worker thread. Depending on the reply, it
     * either shows a status toast or opens SearchCustomer. A progress dialog blocks input until
     * the reply is parsed.
     */
    private void aepsData() {

        final ProgressDialog pd = new ProgressDialog(HomeActivity.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();


        // key and data are built in matching order, so each name sits at the same index as its
        // value, for example key[2] "mcode" with data[2] mcode. Any new parameter must be added to
        // both lists at the same position.
        data.add(ApiConstants.BaseUrl);
        data.add("aepsbal");
        data.add(mcode);
        // This request uses ApiConstants.BaseUrl and ApiConstants.deviceid, not the
        // R.string.domain_name and ANDROID_ID that getBalance sends.
        data.add(ApiConstants.deviceid);
        data.add(devip);
        // myId is filled by SetData. If the "info" JSON never parsed, this value is null.
        data.add(myId);


        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("memberid");


        Log.d("params aeps balance", ApiConstants.BaseUrl + "..." + "aepsbal" + "..." + mcode + "..." + ApiConstants.deviceid + "..." + devip + "..." + myId);

        // A plain Thread is used because get() below waits for the service result, and that wait
        // must stay off the UI thread.
        new Thread() {
            public void run() {

                GetResponce service = new GetResponce(HomeActivity.this, key, data);
                try {
                    // execute().get() waits on this worker thread until the request completes.
                    // Interruption or a failure inside the request lands in the matching catch.
                    String response = service.execute().get().toString();
                    Log.d("response", response);

                    JSONObject reply = new JSONObject(response);
                    pd.cancel();
                    // getJSONArray throws JSONException if the reply has no "aepsbal" array. That
                    // path cancels the dialog and shows "Server Error".
                    JSONArray jsonarray = reply.getJSONArray("aepsbal");
                    // When a ResponseCode appears in the reply, only code "0" does anything, and
                    // it shows ResponseStatus as a toast. Any other code gives no feedback. A
                    // reply without ResponseCode opens the AEPS counter (SearchCustomer).
                    if (response.contains("ResponseCode")) {

                        // Only the first entry of "aepsbal" is read. An empty array throws
                        // JSONException here.
                        JSONObject Jobj = jsonarray.getJSONObject(0);
                        final String ResponseCode = Jobj.getString("ResponseCode");
                        final String ResponseStatus = Jobj.getString("ResponseStatus");

                        // Toasts must be posted to the UI thread, so the codes are captured as
                        // final locals for the Runnable.
                        HomeActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (ResponseCode.equalsIgnoreCase("0")) {
                                    Toast.makeText(HomeActivity.this, ResponseStatus, Toast.LENGTH_SHORT).show();

                                }


                            }
                        });
                    } else {

                        Intent intent = new Intent(HomeActivity.this, SearchCustomer.class);
                        startActivity(intent);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // For malformed or unexpected JSON, the dialog is cancelled and "Server Error"
                    // is posted to the UI thread.
                    pd.cancel();
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Reads the cached profile, news and last-seen JSON from the login store, fills the profile
     * fields and news ticker, and then refreshes the balance. Every JSONException path still ends
     * in getBalance.
     */
    public void SetData() {

        // runOnUiThread runs the block at once when called from the UI thread, as it is from
        // onResume, and posts it otherwise.
        HomeActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), MODE_PRIVATE);
                String news = settings.getString("news", null);
                String lastUpdate = settings.getString("lastseen", null);
                String info = settings.getString("info", "").toString();
                myBal = settings.getString("bal", "").toString();
                myCon = settings.getString("mob", "").toString();

                JSONArray jsonarray;
                try {
                    // "info" is expected to be an object whose "mpin" array holds, in its first
                    // entry, Email, Memberid, MemberName, MemberImage and Msrno. getString throws
                    // JSONException for any missing key and skips the rest of the try block.
                    jsonObject = new JSONObject(info);
                    jsonarray = jsonObject.getJSONArray("mpin");
                    jsonObject = jsonarray.getJSONObject(0);

                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();

                    // "news" must be a JSON array, and only its first entry is used. For NewsName
                    // "Offer" and NewsDesc "Cashback", the ticker reads "Offer : Cashback"
                    // followed by padding spaces.
                    JSONObject newsObject = new JSONArray(news).getJSONObject(0);


                    newsName = newsObject.getString("NewsName");
                    newsDesc = newsObject.getString("NewsDesc");
                    Log.d("lastUpdate=", lastUpdate);
                    // The parsed value is thrown away. This line only checks that "lastseen" is a
                    // JSON array with an object first; if the check fails, the news text and the
                    // Balance call below are skipped.
                    new JSONArray(lastUpdate).getJSONObject(0);
                    // The trailing spaces leave a gap before the marquee text scrolls around
                    // again.
                    tv_news.setText(newsName + " : " + newsDesc + "                                              ");

                    new Balance(ctx).onRestart();
                    getBalance();

                } catch (JSONException e) {
                    // A parse failure still triggers a balance refresh, so the balance views
                    // update even when the profile or news JSON is bad.
                    getBalance();
                }


            }
        });
    }

    /**
     * Replaces the default back action with a confirmation dialog. Only the positive button closes
     * anything, and the negative button just lets the dialog dismiss.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Want to Quit Your Application")
                .setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On API 16 and above, finishAffinity closes this activity and every
                        // activity below it in the task that shares its affinity. Older versions
                        // close only this screen.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        } else {
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Returns whole seconds since the epoch as a decimal string, with the remainder dropped. For
     * example, 1500999 ms gives "1500".
     */
    private String getTimeStamp() {

        return Long.valueOf(System.currentTimeMillis() / 1000).toString();
    }

    /**
     * Shows a non-cancelable chooser between the main wallet and the AEPS wallet. OK opens the
     * chosen history screen behind the KYC gate, and Cancel just closes the dialog.
     */
    public void walletDailog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);

        LayoutInflater layoutInflater = LayoutInflater.from(HomeActivity.this);
        View promptView = layoutInflater.inflate(R.layout.dialog_wallet, null);

        alertDialog.setView(promptView);
        final AlertDialog alertDialog2 = alertDialog.create();
        // Turning off cancel means the dialog can be closed only with the OK or Cancel buttons,
        // not by the back key or by touching outside.
        alertDialog2.setCancelable(false);

        final RadioButton mainWallet = (RadioButton) promptView.findViewById(R.id.radio_mainWallet);
        final RadioButton aepsWallet = (RadioButton) promptView.findViewById(R.id.radio_aepsWallet);

        Button btn_ok = (Button) promptView.findViewById(R.id.btn_okWallet);
        Button btn_cancel = (Button) promptView.findViewById(R.id.btn_cancelWallet);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With neither radio button checked, OK just closes the dialog and opens nothing.
                if(mainWallet.isChecked()) {

                    demo.executeVideoKYCStatusCheck(HomeActivity.this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                    demo.executeVideoKYCStatusCheck(HomeActivity.this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                    // The main wallet choice leads to WalletHistory, the same screen the bottom
                    // navigation opens for item 3.
                    if (demo.status.equalsIgnoreCase("true")) {

                      Intent intent=new Intent(HomeActivity.this,WalletHistory.class);
                      startActivity(intent);

                    }
                }else if(aepsWallet.isChecked()) {
                    demo.executeVideoKYCStatusCheck(HomeActivity.this, "https://partner.payments.example/KycApi/CentralKYC.aspx/CheckStatus", String.valueOf(kycRequest));
                    if (demo.status.equalsIgnoreCase("true")) {
                        startActivity(new Intent(HomeActivity.this, AepsWalletActivity.class));
                    }
                }

                // The chooser closes after OK whatever the KYC result, so a failed check returns
                // the user to the dashboard.
                alertDialog2.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        });
        alertDialog2.show();



    }



    /**
     * Handles a web-service reply by dismissing the spinner dialog and pulling token, contactNo,
     * agentCode and ts from the reply's "DATA" object. It passes them to a separate installed app
     * through startNewActivity. A null reply or any missing key shows "Your Aeps Service Not
     * Active".
     */
    @Override
    public void onResult(String response, String errorCloud, boolean status, String display) {
        dialog.dismiss();
        if (response != null) {
            try {
                JSONObject reply = new JSONObject(response);
                // The reply is expected in the form {"RESPONSE": "...", "DATA": {"token",
                // "contactNo", "agentCode", "ts"}}. get() throws JSONException when a key is
                // absent, which leads to the toast in the catch.
                String finalResponse = (String) reply.get("RESPONSE");
                JSONObject jsonObject = (JSONObject) reply.get("DATA");
                String token = (String) jsonObject.get("token");
                String contactNo = (String) jsonObject.get("contactNo");
                String agentCode = (String) jsonObject.get("agentCode");
                String ts = (String) jsonObject.get("ts");
                startNewActivity(ctx, "aepsapp.paisanikal.com.aepsandroid", token, contactNo, agentCode, ts);
            } catch (JSONException e1) {
                e1.printStackTrace();
                Toast.makeText(HomeActivity.this, "Your Aeps Service Not Active", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(HomeActivity.this, "Your Aeps Service Not Active", Toast.LENGTH_SHORT).show();

    }

    /**
     * Launches the app with the given package name, passing the four values as string extras. If
     * the package has no launch intent, it opens the store listing for that package instead.
     */
    public void startNewActivity(Context context, String packageName, String token, String contactNo, String agentCode, String ts) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // App not installed: open its store page
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        } else {
            // The launch intent keeps its component, so changing the action to SEND with type
            // text/plain still targets that app's launcher activity, which receives the extras.
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("token", token);
            intent.putExtra("contactNo", contactNo);
            intent.putExtra("agentCode", agentCode);
            intent.putExtra("ts", ts);
            intent.setType("text/plain");
        }
        // NEW_TASK is needed because the context passed in may not be an Activity, and starting an
        // activity from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Produces a Base64 HMAC-SHA512 over "aadhar|ts|txnId", where txnId is "123" followed by ts.
     * It decodes the hex key into raw bytes first.
     */
    private String checkSum(String aadharCardNumber, long ts) {
        String key = "HMAC_KEY_HEX_PLACEHOLDER";
        // Worked example: with ts 42 and number N, txnId is "12342" and the signed input is
        // "N|42|12342".
        String srvAdnlTxnId = "123" + String.valueOf(ts);
        String input = aadharCardNumber + "|" + String.valueOf(ts) + "|" + srvAdnlTxnId;
        try {
            // decodeHex throws DecoderException for an odd-length or non-hex key string, which
            // ends in the empty result below.
            byte[] keyValue = Hex.decodeHex(key.toCharArray());
            SecretKeySpec hks = new SecretKeySpec(keyValue, "HmacSHA512");
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(hks);
            byte[] result = mac.doFinal(input.getBytes("UTF-8"));
            // SHA-512 gives 64 bytes, which encode to 88 Base64 characters. Base64.DEFAULT wraps
            // lines at 76 characters, so the inserted newline has to be stripped to keep the value
            // on one line.
            return Base64.encodeToString(result, Base64.DEFAULT).replace("\n", "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        // Every caught failure is printed and then falls through to this empty string.
        return "";
    }


    /**
     * Fetches the wallet balances on a worker thread. When the first "bal" entry carries
     * ResponseCode "1", it shows "balance" as the main balance and "RBalance" as the AEPS balance.
     */
    private void getBalance() {

        final ProgressDialog pd = new ProgressDialog(HomeActivity.this);
        pd.setMessage("loading");
        pd.show();
        pd.setCancelable(false);
        final ArrayList<String> key = new ArrayList<String>();
        final ArrayList<String> data = new ArrayList<String>();

        // R.string.domain_name is sent as the "url" parameter. The five keys below line up index
        // by index with these five values.
        final String domName = getString(R.string.domain_name);
        data.add(domName);
        data.add("bal");
        data.add(mcode);
        data.add(deviceid);
        data.add(devip);
        key.add("url");
        key.add("OperationName");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");


        Log.d("params balance", domName + "..." + "bal" + "..." + mcode + "..." + deviceid + "..." + devip + "..." + memberid);

        new Thread() {
            public void run() {

                GetResponce service = new GetResponce(HomeActivity.this, key, data);
                try {
                    String response = service.execute().get().toString();
                    Log.d("response", response);

                    JSONObject reply = new JSONObject(response);
                    // The dialog is cancelled before the array is read, so a reply that parses but
                    // lacks "bal" has already cleared it when the JSONException catch runs.
                    pd.cancel();
                    JSONArray jsonarray = reply.getJSONArray("bal");

                        JSONObject jObj = jsonarray.getJSONObject(0);
                        String res = jObj.getString("ResponseCode");
                        // Only code "1" updates the views. Any other code leaves the cached
                        // balances from onCreate on screen with no message.
                        if (res.equalsIgnoreCase("1")) {
                            HomeActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // View updates must happen on the UI thread. A missing
                                        // "balance" or "RBalance" key only prints the exception
                                        // there.
                                        mainBalance.setText(jObj.getString("balance"));
                                        apesBalance.setText(jObj.getString("RBalance"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks the expected keys, cancels the
                    // dialog and is otherwise only printed.
                    pd.cancel();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * This implements the WebServiceResponseEvents callback. cancel() makes the load stop instead
     * of proceeding past the certificate error.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reject connections with invalid certificates
        handler.cancel();
    }

}
