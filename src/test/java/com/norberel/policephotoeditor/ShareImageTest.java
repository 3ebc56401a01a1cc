/*
 * Tests ShareImage, the screen that shows a saved PNG and offers a home button, a share button and
 * two buttons aimed at particular apps. Each test writes a 30x20 PNG into the cache's temp folder
 * and launches the screen with that file's URI string in the imageToShare-uri extra. The
 * before-hook rebuilds the FileProvider content URI for that file after clearing FileProvider's
 * static root cache. Clicks are read back as started intents, the package manager is seeded with
 * share targets, and ad behaviour is checked by planting an interstitial in InterstitialAdLoader's
 * static field and by sending the ad-loaded local broadcast.
 */
package com.norberel.policephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ads.AdStateListener;
import app.editor.gesture.AdCallbackListener;
import app.editor.gesture.InterstitialAdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file sits under cacheDir/temp, which the FileProvider authority below must map; both the
     * content: and the file: tests point at this one file.
     */
    private final File png = new File(app.getCacheDir(), "temp/saved.png");
    /**
     * Rebuilt before every test, because each test has its own data folder.
     */
    private Uri content;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has its own data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it; without clearing it, roots cached from an
        // earlier test would be used for this test's file.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The authority string must match the provider the app declares; shared URIs are compared
        // against this value.
        content = FileProvider.getUriForFile(app, "com.norberel.policephotoeditor.fileprovider", png);
    }

    /** As BgStickerActivity's save starts it, with a 30x20 PNG. */
    private ActivityController<ShareImage> share(Uri uri) throws Exception {
        // setup() drives the screen to resumed and visible, so its views can be clicked at once.
        return build(uri).setup();
    }

    private ActivityController<ShareImage> build(Uri uri) throws Exception {
        // mkdirs is needed because each test starts with an empty cache, and the PNG is rewritten
        // on every build since destroy deletes it.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect; only the 30 px width is
            // asserted later.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The URI travels as a string extra, so the screen parses it itself; both content: and
        // file: forms are exercised.
        Intent intent = new Intent(app, ShareImage.class).putExtra("imageToShare-uri", uri.toString());
        return Robolectric.buildActivity(ShareImage.class, intent);
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Both activityInfo.packageName and applicationInfo.packageName are filled, so code that reads
     * either sees the same package.
     */
    private static ResolveInfo target(String pkg, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = name;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }

    @Test
    public void showsSavedPicture() throws Exception {
        ShareImage a = share(content).get();
        ImageView view = a.findViewById(R.id.sharedImage);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // assertSame shows the ImageView holds the very bitmap kept in image, which the destroy
        // test relies on when it checks recycling.
        assertSame(a.image, shown);
        assertEquals(30, shown.getWidth());
    }

    @Test
    public void homeButtonReturnsToHomeClosingScreensAbove() throws Exception {
        Intent home = click(share(content).get(), R.id.button1);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings an existing MainActivity forward and closes the screens stacked above
        // it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void shareButtonSendsContentUriThroughChooser() throws Exception {
        Intent chooser = click(share(content).get(), R.id.button2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // A content: URI is passed on exactly as given.
        assertEquals(content, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A file: URI is handed on as this app's FileProvider URI.
        chooser = click(share(Uri.fromFile(png)).get(), R.id.button2);
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(content, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookButtonStartsEachFacebookTarget() throws Exception {
        ShareImage a = share(content).get();
        // The seeded targets are keyed by this intent, so the screen's query must match its action
        // and type for them to be found.
        Intent query = new Intent(Intent.ACTION_SEND).setType("image/png");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, target("com.facebook.katana", "com.facebook.Share"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, target("com.other", "com.other.Share"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, target("com.facebook.lite", "com.facebook.lite.Share"));
        // Two starts for the two facebook targets, none for the other (the one intent is reused).
        assertNotNull(click(a, R.id.button3));
        // Starts are consumed in order: click returned the first, this call returns the second,
        // and a third finds none, so exactly two starts happened.
        Intent last = shadowOf(a).getNextStartedActivity();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Because one intent is reused, the last start carries the component of the last matching
        // target along with the stream extra.
        assertTrue(last.getComponent().getClassName().startsWith("com.facebook."));
        assertEquals(content, last.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void instagramButtonSharesWhenInstalledElseToast() throws Exception {
        ShareImage a = share(content).get();
        // With no launcher activity registered for the package, nothing starts and a toast is
        // shown instead.
        assertNull(click(a, R.id.button4));
        assertEquals("Instagram not installed please try later!!!", ShadowToast.getTextOfLatestToast());

        // The app counts as installed once this launcher query resolves for its package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, target("com.instagram.android", "com.instagram.Main"));
        Intent sent = click(a, R.id.button4);
        // The send intent is limited to the package with setPackage rather than pointed at an
        // explicit component.
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(content, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClosesAndDestroyClearsCacheAndPicture() throws Exception {
        ActivityController<ShareImage> c = share(content);
        ShareImage a = c.get();
        Bitmap picture = a.image;
        // Back finishes the screen directly, with no confirm step.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Destroy deletes the cached PNG, nulls the image field and recycles the bitmap the test
        // kept a reference to.
        c.pause().stop().destroy();
        assertFalse(png.exists());
        assertNull(a.image);
        assertTrue(picture.isRecycled());
    }

    @Test
    public void adsHiddenUntilLoadedAndCachedInterstitialShown() throws Exception {
        // One-element arrays let the anonymous ad record what it is given.
        final Activity[] shownOn = {null};
        final FullScreenContentCallback[] callback = {null};
        // A non-null cached interstitial is shown during create; finally resets the static field
        // so later tests start with none.
        InterstitialAdLoader.interstitialAd = new InterstitialAd() {
            @Override public void show(Activity activity) { shownOn[0] = activity; }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback[0] = c; }
        };
        ActivityController<ShareImage> c = build(content);
        try {
            c.create();
        } finally {
            InterstitialAdLoader.interstitialAd = null;
        }
        ShareImage a = c.get();
        assertSame(a, shownOn[0]);
        // The screen registers its callback listener with actionIndex 2.
        assertEquals(2, ((AdCallbackListener) callback[0]).actionIndex);

        // Before any ad answer, the native card starts INVISIBLE and the banner GONE.
        assertEquals(View.INVISIBLE, a.adCard.getVisibility());
        assertEquals(View.GONE, a.bannerAd.getVisibility());
        c.start().resume().visible(); // the "no ad" answers arrive
        assertEquals(View.GONE, a.bannerAd.getVisibility());
        // Unlike MainActivity, a failed native load here leaves the card GONE.
        assertEquals(View.GONE, a.adCard.getVisibility());
        // Reporting a loaded banner through the listener reveals the banner.
        new AdStateListener(a, 0).onAdLoaded();
        assertEquals(View.VISIBLE, a.bannerAd.getVisibility());
        // The receiver is registered while the screen is resumed, so the synchronous broadcast
        // shows the card immediately.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("AdLoadedNotification"));
        assertEquals(View.VISIBLE, a.adCard.getVisibility());
    }

    @Test
    public void offlineCardIsGone() throws Exception {
        // With no active network, the card is GONE as soon as setup ends.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        ShareImage a = share(content).get();
        assertEquals(View.GONE, a.adCard.getVisibility());
    }
}
