/*
 * Drives the app under Robolectric with native graphics on a 360 by 640 dp xhdpi screen. start
 * launches the splash activity and captures it, then advances the main looper 1.5 seconds. It then
 * follows to MainActivity, captures that and prints its title. snapshot needs the window laid out,
 * so it lets AppHost idle before sizing its bitmap from the decor view.
 */
package com.elbelix.os16;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.elbelix.os16.activity.MainActivity;
import com.elbelix.os16.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app in its host as Android does and writes a PNG of
 * each screen shown under target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        AppHost.prepare(true);
        ActivityController<SplashActivity> splash = AppHost.launch();
        snapshot(splash.get(), "1-splash.png");
        // idleFor moves the main looper's clock forward 1500 ms and runs every task due by then,
        // so anything the splash posted with a shorter delay has run before MainActivity is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ActivityController<MainActivity> main = AppHost.follow(splash.get(), MainActivity.class);
        snapshot(main.get(), "2-main-home.png");
        System.out.println("Title: " + main.get().titleView.getText() + "; splash finished: " + splash.get().isFinishing());
    }

    static void snapshot(Activity activity, String name) throws Exception {
        AppHost.idle();
        View root = activity.getWindow().getDecorView();
        // Under the configured qualifiers the screen is 720 by 1280 pixels (360 by 640 dp at
        // xhdpi's factor of 2); createBitmap throws IllegalArgumentException if the decor view
        // still has a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        // The path is relative to the working directory; mkdirs's result is ignored, so a
        // directory that already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
