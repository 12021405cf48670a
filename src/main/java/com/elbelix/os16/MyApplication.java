/*
 * Application subclass that watches activity starts and the whole process coming to the
 * foreground, and decides when to pass the full-screen image screen to AppState. onCreate
 * registers the instance both as activity lifecycle callbacks and as a process lifecycle observer,
 * then creates the shared AppState. onActivityStarted records currentActivity, which
 * onMoveToForeground later reads. It gates handleStart on MainActivity's static flags, network
 * state, AppState.shown and a time window. The window's start time is kept in default shared
 * preferences, and a shown count is reset whenever a new window begins.
 */
package com.elbelix.os16;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.elbelix.os16.activity.FullScreenImageActivity;
import com.elbelix.os16.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import state.AppState;

import util.AppUtils;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Last activity seen by onActivityStarted while appState is unlocked; onMoveToForeground reads
     * it, so it can be stale after starts that happen while locked.
     */
    public Activity currentActivity;
    public AppState appState;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        // While appState.locked is set nothing is recorded or handled, and currentActivity keeps
        // its earlier value.
        if (!appState.locked) {
            currentActivity = activity;
            if (activity instanceof FullScreenImageActivity && !MainActivity.adRemoved && AppUtils.isOnline(activity) && !appState.shown) {
                long timeGap = AppUtils.elapsedSince(AppUtils.getSavedTime(this));
                // A new window starts when no time is saved or the gap is over 60: the current
                // time is stored under "setTime", and the shown count is zeroed both in
                // MainActivity's static field and through AppUtils.
                if (AppUtils.getSavedTime(this).isEmpty() || timeGap > 60) {
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("setTime", format);
                    edit.apply();
                    MainActivity.adShownCount = 0;
                    AppUtils.saveAdShownCount(this, 0);
                }
                // timeGap was computed before the reset above, so an expired window still passes.
                // Inside the window, handleStart runs only while fewer than 2 have been shown.
                if ((timeGap < 60 && MainActivity.adShownCount < 2) || timeGap > 60) {
                    appState.handleStart(activity);
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {}

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {}

    @Override
    public final void onCreate() {
        super.onCreate();
        // Activities start only after this method returns, so appState is already assigned when
        // the callbacks, which use it without a null check, first run.
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appState = new AppState();
    }

    /**
     * Runs when the process comes to the foreground. It acts only if the last recorded activity is
     * the full-screen image screen, MainActivity.adRemoved is false and appState.shown is clear.
     * It skips the network and time-window checks used on activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Activity activity = currentActivity;
        if (activity instanceof FullScreenImageActivity && !MainActivity.adRemoved) {
            if (!appState.shown) {
                appState.handleForeground(activity);
            }
        }
    }


}
