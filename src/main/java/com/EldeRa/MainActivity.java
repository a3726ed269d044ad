/*
 * Hosts the main navigation drawer. onCreate wires the toolbar toggle and the header, and
 * onNavigationItemSelected maps each drawer item to a screen. The log-out item clears session keys
 * from LoginPrefs and returns to Login. The activity also holds static helpers that blur a bitmap
 * with RenderScript after converting it to ARGB_8888, plus methods that clear stored login or
 * account data.
 */
package com.EldeRa;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    SharedPreferences settings;
    ImageView editprofile;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The edit-profile icon lives in the first header view; it starts hidden, and its click
        // listener opens EditProfile.
        View hView =  navigationView.getHeaderView(0);
        editprofile=hView.findViewById(R.id.editprofile);
        editprofile.setVisibility(View.GONE);
        editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), EditProfile.class));
            }
        });
        navigationView.setNavigationItemSelectedListener(this);


    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size holding the blurred image. The input is
     * converted first because the blur is set up for four 8-bit channels per pixel; if that
     * conversion throws, the original bitmap is used unchanged. The RenderScript context is
     * destroyed only after the result has been copied out.
     */
    public static Bitmap blurRenderScript(Context context, Bitmap smallBitmap, int radius) {
        try {
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(blurOutput);

        blurOutput.copyTo(bitmap);
        renderScript.destroy();

        return bitmap;

    }

    /**
     * getPixels returns packed ARGB ints whatever the source config, so copying them into a new
     * ARGB_8888 bitmap converts the format. The buffer holds width × height ints, e.g. 200 × 100
     * pixels needs 20000 ints.
     */
    private static Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }




    /**
     * Removes the "facebookjson" and "login" keys from the "Data" preferences and opens Login
     * without finishing this activity.
     */
    public void RequestData() {
        Toast.makeText(getApplicationContext(), "Facebook Log Out", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor2 = getApplicationContext().getSharedPreferences("Data", Context.MODE_PRIVATE).edit();
        editor2.remove("facebookjson");
        editor2.remove("login");
        editor2.commit();
        Log.d("Log Out Success.", "From Facebook");
        startActivity(new Intent(MainActivity.this, Login.class));

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The bank-details and contact items return early without closing the drawer. Every other
        // id runs through the independent checks below and then closes the drawer.
        int id = item.getItemId();
        if (id == R.id.bnk) {
            Intent i=new Intent(getApplicationContext(),BankDetails.class);
            startActivity(i);
            return true;
        }
        else if (id == R.id.contactUs) {
            Intent i=new Intent(getApplicationContext(),ContactUs.class);
            startActivity(i);
            return true;
        }
        if (id == R.id.home) {
            Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
            startActivity(intent);
        }


        if (id == R.id.fund_transfer) {
            Intent intent=new Intent(getApplicationContext(),Wallet.class);
            startActivity(intent);
        }
        if (id == R.id.wallet_history) {
            Intent intent=new Intent(getApplicationContext(),WalletHistory.class);
            startActivity(intent);
        }
        if (id == R.id.change_pass) {
            Intent intent=new Intent(getApplicationContext(),ChangePassword.class);
            startActivity(intent);
        }
        if (id == R.id.mycomm) {
            Intent intent=new Intent(getApplicationContext(),MyCommission.class);
            startActivity(intent);
        }
        if (id == R.id.money_transfer) {
            Intent intent = new Intent(getApplicationContext(), DMR.class);
            startActivity(intent);

        }
        if (id == R.id.dmr_report) {
            Intent intent=new Intent(getApplicationContext(),MemberDmrReport.class);
            startActivity(intent);
        }
        if (id == R.id.tranhistory) {
            Intent intent=new Intent(getApplicationContext(),Transaction.class);
            startActivity(intent);
        }
        // Log-out removes only "logged", "userid" and "editTextPin" from LoginPrefs before opening
        // Login and finishing this activity.
        if (id == R.id.log_out) {
            SharedPreferences.Editor editor1 = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
            editor1.remove("logged");
            editor1.remove("userid");
            editor1.remove("editTextPin");
            editor1.commit();
            Intent intent = new Intent(MainActivity.this, Login.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.help) {
            Intent intent = new Intent(getApplicationContext(), Help.class);
            startActivity(intent);
        }

        if (id == R.id.rateus) {
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Removes a wider set of LoginPrefs keys than the log-out item does, including "devid",
     * "devip", "bal" and "circle".
     */
    private void removeAcounts(){
        SharedPreferences.Editor editor1 = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit();
        editor1.remove("logged");
        editor1.remove("userid");
        editor1.remove("info");
        editor1.remove("devid");
        editor1.remove("devip");
        editor1.remove("bal");
        editor1.remove("mcode");
        editor1.remove("mob");
        editor1.remove("circle");
        editor1.commit();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
