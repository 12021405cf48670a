/*
 * Shows a splash image tinted black for 1500 ms, then opens MainActivity and finishes itself.
 */
package com.elbelix.os16.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.elbelix.pack.os16.R;

public class SplashActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_screen);
        ((ImageView) findViewById(R.id.iv_splash)).setColorFilter(Color.BLACK);
        // The delayed runnable is posted on the image view's handler, so it runs on the main
        // thread.
        findViewById(R.id.iv_splash).postDelayed(new Runnable() {
            @Override
            public final void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                SplashActivity.this.finish();
            }
        }, 1500);
    }
}
