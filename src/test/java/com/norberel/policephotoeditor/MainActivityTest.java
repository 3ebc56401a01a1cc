/*
 * Drives MainActivity under Robolectric, starting it with the same explicit intent the splash
 * uses. Each home-screen control is clicked, and the test reads back the next activity that
 * Robolectric recorded as started. The tests cover the restyled title and the animated menu
 * buttons, the suit choice written to default shared preferences, the rate, share and privacy
 * links, and the exit dialog shown on back. They also cover the native ad card, whose visibility
 * depends on connectivity, on a loaded ad delivered directly or by a local broadcast, and on the
 * screen's lifecycle.
 */
package com.norberel.policephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.editor.gesture.NativeAdLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As the splash starts it. */
    private ActivityController<MainActivity> build() {
        // Every test opens the screen through this controller, so a change in how MainActivity
        // reads its launch intent shows up in all of them; callers decide how far to drive the
        // lifecycle.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private MainActivity home() {
        // setup() runs create, start, post-create, resume and visible, so the returned screen has
        // its views inflated and ready for clicks.
        return build().setup().get();
    }

    /**
     * Returns null when the click started nothing; getNextStartedActivity also removes the intent
     * it returns, so a later call sees only later starts.
     */
    private Intent click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void titleInBoldFontAssetAndMenuButtonsBounce() {
        MainActivity a = home();
        // A typeface loaded from assets is a different object from Typeface.DEFAULT, so
        // assertNotSame shows the title was restyled without comparing glyphs.
        assertNotSame(Typeface.DEFAULT, a.titleText.getTypeface());
        // A non-null animation on each of the four menu buttons is the only sign of the bounce
        // that is checked; its type and timing are not examined.
        for (View b : new View[] {a.firstButton, a.secondButton, a.thirdButton, a.fourthButton}) {
            assertNotNull(b.getAnimation());
        }
        assertEquals(View.INVISIBLE, a.exitDialogLayout.getVisibility());
    }

    @Test
    public void suitButtonsStoreChoiceAndOpenChooseOption() {
        MainActivity a = home();
        Intent men = click(a, R.id.first_btn);
        assertEquals(ChooseOption.class.getName(), men.getComponent().getClassName());
        // Both suit buttons write the same key, so the second click must overwrite the first
        // value.
        assertEquals("menSuit", PreferenceManager.getDefaultSharedPreferences(app).getString("TempValue", null));
        Intent women = click(a, R.id.second_btn);
        assertEquals(ChooseOption.class.getName(), women.getComponent().getClassName());
        assertEquals("womenSuit", PreferenceManager.getDefaultSharedPreferences(app).getString("TempValue", null));
    }

    @Test
    public void rateOpensMarketElseWebPage() {
        MainActivity a = home();
        Intent market = click(a, R.id.third_btn);
        // Robolectric resolves any intent by default, so the first click takes the market: branch.
        assertEquals("market://details?id=com.norberel.policephotoeditor", market.getDataString());

        // No app takes market: links: the store's web page opens instead.
        shadowOf(app).checkActivities(true);
        // With activity checking on, the market: intent has no handler while this web intent
        // resolves to the registered browser, which selects the fallback branch.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.norberel.policephotoeditor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        Intent started = click(a, R.id.third_btn);
        assertEquals(web.getDataString(), started.getDataString());
        // Only one start per click: the failed market: attempt must not also be recorded.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shareOpensChooserWithAppLink() {
        Intent chooser = click(home(), R.id.fourth_btn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, so the assertions look inside
        // it.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is checked, so any lead-in wording can change without
        // breaking the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.norberel.policephotoeditor"));
    }

    @Test
    public void drawerButtonOpensPrivacyPolicy() {
        Intent page = click(home(), R.id.drawer_btn);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("privacy-policy.html"));
    }

    @Test
    public void backShowsExitDialogWhoseAnswersStayOrClose() {
        MainActivity a = home();
        // Back does not finish the screen; it only reveals the exit dialog layout.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.exitDialogLayout.getVisibility());
        // Going by behaviour rather than names, termsButton hides the dialog and keeps the screen,
        // while privacyButton finishes it.
        a.termsButton.performClick();
        assertEquals(View.INVISIBLE, a.exitDialogLayout.getVisibility());
        assertTrue(!a.isFinishing());
        a.onBackPressed();
        a.privacyButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherAppsOpenTheirStorePages() {
        MainActivity a = home();
        Intent page = click(a, R.id.btn_9);
        assertEquals("https://play.google.com/store/apps/details?id=com.norberel.echomirroreffect", page.getDataString());
        // openApps given a view that is not one of the app links starts nothing.
        a.openApps(a.titleText);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void adCardHiddenOnFailureShownOnLoadedAd() {
        // Only create() runs here, so the card's state before any ad answer can be checked.
        ActivityController<MainActivity> c = build().create();
        MainActivity a = c.get();
        assertEquals(View.INVISIBLE, a.adCard.getVisibility());
        c.start().resume().visible(); // the "no ad" answer arrives
        // A failed load leaves the card INVISIBLE, not GONE as in the offline case below.
        assertEquals(View.INVISIBLE, a.adCard.getVisibility());

        // A one-element array lets the anonymous ad count destroy() calls from inside its method.
        final int[] destroyed = {0};
        NativeAd ad = new NativeAd() {
            @Override public void destroy() { destroyed[0]++; }
        };
        // Handing the listener an ad shows the card and gives the ad to the screen, which must
        // destroy it once when the screen is destroyed.
        new NativeAdLoadedListener(a).onNativeAdLoaded(ad);
        assertEquals(View.VISIBLE, a.adCard.getVisibility());
        c.pause().stop().destroy();
        assertEquals(1, destroyed[0]);

        // Another screen's loaded ad shows the card through the registered receiver; the
        // destroyed screen's receiver is gone.
        a.adCard.setVisibility(View.INVISIBLE);
        // A fresh screen registers its own receiver; the synchronous broadcast reaches only live
        // receivers, so destroyed screen a keeps the INVISIBLE set just above.
        MainActivity b = home();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("AdLoadedNotification"));
        assertEquals(View.VISIBLE, b.adCard.getVisibility());
        assertEquals(View.INVISIBLE, a.adCard.getVisibility());
    }

    @Test
    public void offlineCardIsGoneAndNoReceiver() {
        // With no active default network, the card is GONE from create onward and no receiver is
        // registered, so the later broadcast cannot show it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        ActivityController<MainActivity> c = build().create();
        assertEquals(View.GONE, c.get().adCard.getVisibility());
        c.start().resume().visible();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("AdLoadedNotification"));
        // assertNotEquals only checks that the broadcast had no visible effect, whatever hidden
        // state the card is in.
        assertNotEquals(View.VISIBLE, c.get().adCard.getVisibility());
    }
}
