/*
 * Checks that SplashActivity opens MainActivity exactly once, after a delay of four seconds posted
 * on the main looper, and pins several generated resource ids to fixed numbers.
 */
package com.norberel.policephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.editor.gesture.PostedTask;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensHomeAfterFourSecondsOnce() {
        // The runner must build MyApplication from the manifest, not a default Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the paused main looper 100 ms short of 4 s leaves the delayed launch unrun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The last 100 ms reaches 4000 ms, so the launch runs, starts MainActivity and finishes
        // the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(splash.shouldLaunch);

        // Running the posted task again by hand starts nothing, because shouldLaunch is now false.
        new PostedTask(18, splash).run();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pinnedIdsKeepTheirValues() {
        // The ids generated for these resources must equal these numbers, so adding or removing
        // resources in a way that renumbers them fails this test.
        assertEquals(2131034746, R.color.tool_highlight);
        assertEquals(2131034760, R.color.tool_icon_rest);
        assertEquals(2131034761, R.color.tool_label_rest);
        assertEquals(2131165748, R.drawable.capture_background);
        assertEquals(2131230992, R.id.warm);
        assertEquals(2131230993, R.id.violet);
        assertEquals(2131230998, R.id.lighten);
        assertEquals(2131231079, R.id.free);
        assertEquals(2131231189, R.id.saveLayout);
        assertEquals(2131231325, R.id.bgCaptureLayout);
        assertEquals(2131231394, R.id.smile);
        assertEquals(2131231539, R.id.suitCaptureLayout);
        assertEquals(2131689501, R.string.interstitial_ad_unit);
    }
}
