/*
 * Runs the home menu. onCreate applies a bold asset font to the title, requests a native ad and
 * starts the same bounce animation on four menu buttons. It wires every button to a
 * MainMenuClickListener that is told apart by an index. The ad receiver is registered only when
 * some network reports CONNECTED; otherwise the ad card is removed from the layout. Back shows an
 * in-layout exit dialog instead of closing, and onDestroy frees the native ad and deletes the
 * cache directory. ShareApp and openApps are click handlers that start external intents.
 */
package com.norberel.policephotoeditor;

import app.editor.gesture.AdFailureHideListener;
import app.editor.gesture.NativeAdLoadedListener;
import app.editor.gesture.MainMenuClickListener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import base.AdLoadedReceiver;
import base.BaseActivity;

import java.io.File;

public class MainActivity extends BaseActivity {

    public NativeAd nativeAd;
    public AdLoader adLoader;

    public TextView titleText;

    public CardView adCard;
    public String manufacturer;
    public ImageButton firstButton, secondButton, thirdButton, fourthButton;
    public SharedPreferences preferences;
    public RelativeLayout exitDialogLayout;
    public Button drawerButton;
    public Button privacyButton, termsButton;
    /**
     * Final and built in the constructor with code 9, before onCreate runs.
     */
    public final AdLoadedReceiver adLoadedReceiver;

    public MainActivity() {
        adLoadedReceiver = new AdLoadedReceiver(9, this);
    }

    /**
     * Deletes children first and stops with false at the first failure; a null path or one that is
     * neither file nor directory also returns false.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        // A builder with no detections enabled produces a VM policy that checks nothing, and it
        // replaces whatever policy was set before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

        int width = this.getResources().getDisplayMetrics().widthPixels;
        float density = this.getResources().getDisplayMetrics().density;

        this.titleText = this.findViewById(R.id.main_title);
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/arialbd.ttf");
        this.titleText.setTypeface(font);

        privacyButton = findViewById(R.id.privacyPolicyButton);
        termsButton = findViewById(R.id.termsButton);

        this.exitDialogLayout = this.findViewById(R.id.dialogLayout);
        this.exitDialogLayout.setVisibility(View.INVISIBLE);

        final ImageView adImage = this.findViewById(R.id.adImage);

        // The ad unit ID comes from a string resource; NativeAdLoadedListener receives a loaded
        // ad, and AdFailureHideListener with index 1 handles load failure.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(MainActivity.this, getResources().getString(R.string.native_admob));
        adLoader = adLoaderBuilder
                .forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdFailureHideListener(this, 1))
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().
                build());

        this.firstButton = this.findViewById(R.id.first_btn);
        this.secondButton = this.findViewById(R.id.second_btn);
        this.thirdButton = this.findViewById(R.id.third_btn);
        this.fourthButton = this.findViewById(R.id.fourth_btn);

        this.thirdButton.setColorFilter(Color.WHITE);
        this.fourthButton.setColorFilter(Color.WHITE);

        // A single Animation instance drives all four buttons, so they bounce together.
        Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
        this.firstButton.startAnimation(anim);
        this.secondButton.startAnimation(anim);
        this.thirdButton.startAnimation(anim);
        this.fourthButton.startAnimation(anim);

//Ad 2
        adCard = this.findViewById(R.id.adcardinner);
        // INVISIBLE keeps the card's space while an ad may still arrive; the offline branch below
        // uses GONE, so the card then takes no space.
        adCard.setVisibility(View.INVISIBLE);

        this.manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);

        this.drawerButton = this.findViewById(R.id.drawer_btn);
        HorizontalScrollView apps = this.findViewById(R.id.apps);

        this.drawerButton.setOnClickListener(new MainMenuClickListener(this, 0));
        //Network Checking
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean isOnline = false;
        if (connectivityManager != null) {
            NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
            if (networks != null) {
                // The loop stops at the first network in CONNECTED state; a null manager or a null
                // array leaves the device treated as offline.
                for (NetworkInfo network : networks) {
                    if (network.getState() == NetworkInfo.State.CONNECTED) {
                        isOnline = true;
                        break;
                    }
                }
            }
        }
        if (isOnline) {
            LocalBroadcastManager.getInstance(this).registerReceiver(adLoadedReceiver,
                    new IntentFilter("AdLoadedNotification"));
        } else {
            adCard.setVisibility(View.GONE);
        }

        // Menu buttons use indices 1–4, privacy and terms use 5 and 6, and the drawer button above
        // uses 0.
        this.firstButton.setOnClickListener(new MainMenuClickListener(this, 1));
        this.secondButton.setOnClickListener(new MainMenuClickListener(this, 2));
        this.thirdButton.setOnClickListener(new MainMenuClickListener(this, 3));
        this.fourthButton.setOnClickListener(new MainMenuClickListener(this, 4));

        this.privacyButton.setOnClickListener(new MainMenuClickListener(this, 5));
        this.termsButton.setOnClickListener(new MainMenuClickListener(this, 6));
    }

    /**
     * Sends a plain-text share with fixed body and subject through a chooser, so the user picks
     * the target app each time.
     */
    public void ShareApp(View view) {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("text/plain");
        share.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.norberel.policephotoeditor");
        share.putExtra("android.intent.extra.SUBJECT", "Try this awesome Police Photo Editor");
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, "Police Photo Editor");
        this.startActivity(chooser);
    }

    @Override
    public final void onDestroy() {
        // Unregisters the ad receiver, destroys the native ad if one was stored, then deletes the
        // cache, swallowing any failure.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        try {
            deleteRecursive(getCacheDir());
        } catch (Exception e) {

        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back does not finish this activity; it only reveals the exit dialog.
        this.exitDialogLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
    /**
     * Each button ID from btn_2 to btn_10 maps to its own store-page view intent; any other ID
     * returns without starting anything.
     */
    public void openApps(View view) {
        Intent intent = null;
        int id = view.getId();
        if (id == R.id.btn_2) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.wildanimalphotoframe"));
        } else if (id == R.id.btn_3) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.villagephotoframes"));
        } else if (id == R.id.btn_4) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.quotesapp"));
        } else if (id == R.id.btn_5) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.policephotoeditor"));
        } else if (id == R.id.btn_6) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.naturephotoeditor"));
        } else if (id == R.id.btn_7) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.hoardingphotoframe"));
        } else if (id == R.id.btn_8) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.hindiquotesapp"));
        } else if (id == R.id.btn_9) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.echomirroreffect"));
        } else if (id == R.id.btn_10) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.photolabeditor"));
        } else {
            return;
        }
        this.startActivity(intent);
    }
}
