package com.elbelix.os16;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.elbelix.os16.activity.MainActivity;
import com.elbelix.os16.activity.SplashActivity;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import billing.StoreHost;

/** The host's part of a start, as Android and the Play Store would do it, for tests and the launcher. */
public final class AppHost {

    /** Puts the Play Store stand-in on the device and creates the manifest's lifecycle provider. */
    public static void prepare(boolean withStore) {
        // Tests that do not want billing to connect pass false.
        if (withStore) {
            StoreHost.install(RuntimeEnvironment.getApplication());
        }
        // The manifest's startup provider is not created for tests here, so it is set up by hand
        // under the app's authority.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.elbelix.pack.os16.lifecycle-process");
    }

    /** Starts SplashActivity from the launcher intent. */
    public static ActivityController<SplashActivity> launch() {
        // The same action, category and class the launcher sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** Starts the activity that {@code from} asked for, as the activity manager would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started, or when the next start targets another class.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + type.getName() + " but got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    /** Starts the app from its launcher and lets the splash's 1.5 s pass: the MainActivity it opens. */
    public static MainActivity startMain() {
        ActivityController<SplashActivity> splash = launch();
        // Moves the clock past the splash's delay, so its posted start of MainActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return follow(splash.get(), MainActivity.class).get();
    }

    /** Runs the main looper until done holds, waiting for work posted from other threads (at most 5 s). */
    public static void await(BooleanSupplier done) {
        // Up to 250 rounds of 20 ms parks: at most about 5 s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000L);
        }
        // A last pass for work that arrived during the final park, before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with "timed out" if done is still false.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets a second of frames pass, each drawn as the screen would, so animations run their course. */
    public static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Each side is kept at least 1, as createBitmap rejects zero sizes and a view not yet laid
        // out can measure 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // 60 frames of 17 ms, about 1.02 s, with a draw before each step so animations advance as
        // on screen.
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /** Runs what is due on the main looper, with short waits for work posted from other threads. */
    public static void idle() {
        // Twenty rounds of 20 ms give other threads about 400 ms to post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on idling.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
