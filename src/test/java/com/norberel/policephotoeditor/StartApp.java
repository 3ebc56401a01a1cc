/*
 * Builds the splash, lets 4 s pass on the main looper, then builds the screen from the intent the
 * splash started. It draws that screen's decor view into an ARGB bitmap and writes the bitmap out
 * as a PNG. Nothing is asserted, so the run fails only if a step throws.
 */
package com.norberel.policephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: MyApplication, then SplashActivity; after the
 * splash's 4 s it prints the screen reached and saves a picture of it as target/start.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() posts the splash's delayed launch on the paused main looper.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Null here means the splash started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Screen reached: " + next.getComponent().getShortClassName());
        // Robolectric records the started intent but does not run it, so the reached screen is
        // built from it by hand.
        Activity reached = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs posted work such as layout, so the decor view has a non-zero size; a zero
        // width or height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = reached.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which for a Maven test run is
        // the module root.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture of it: " + out.getAbsolutePath());
    }
}
