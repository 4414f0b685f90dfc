package com.tellefen.dinosaurparadise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellefen.platforms.jrmi.Main;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would under Robolectric, and plays the user's and the engine's part.
 */
public class AppRun {
    private PrintStream systemOut;
    private final ByteArrayOutputStream engineOut = new ByteArrayOutputStream();

    /** The stand-in engine prints each script it is given: tests read them here. */
    @Before
    public void captureEngine() {
        systemOut = System.out;
        System.setOut(new PrintStream(engineOut, true));
    }

    @After
    public void releaseEngine() {
        System.setOut(systemOut);
    }

    /** The argument of the last call of Lq.jrmiapp.fn that the engine got, or null. */
    public String lastJs(String fn) {
        String prefix = "RunJS: Lq.jrmiapp." + fn + "(";
        String found = null;
        for (String line : engineOut.toString().split("\n")) {
            if (line.startsWith(prefix) && line.endsWith(")")) {
                found = line.substring(prefix.length(), line.length() - 1);
            }
        }
        return found;
    }

    public JsonObject answer(String fn) {
        return JsonParser.parseString(lastJs(fn)).getAsJsonObject();
    }

    /** Clears what a new process starts without, then lets Android create the launcher activity. */
    public static ActivityController<MainActivity> start(String link) {
        Main.mMainActivity = null;
        Main.sType = 0;
        Main.sGameid = 0;
        Main.nativeAds = null;
        Main.bannerAds = null;
        Main.rewardAds = null;
        Main.interstitialAds = null;
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Taps the agreement dialog's Agree button, then waits out the one-second ad set-up. */
    public static void agree() {
        tap(ShadowDialog.getLatestDialog(), R.id.btn_agree);
        waitForAds();
    }

    public static void tap(Dialog dialog, int id) {
        dialog.getWindow().findViewById(id).performClick();
        idle();
    }

    /** Main creates the banner, reward and interstitial ads on a one-second timer. */
    public static void waitForAds() {
        long end = System.currentTimeMillis() + 5000;
        while (Main.interstitialAds == null && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The ad placeholders (views reading "Ad") under the activity's window. */
    public static List<TextView> adViews() {
        List<TextView> found = new ArrayList<>();
        collectAds(Main.mMainActivity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collectAds(View view, List<TextView> found) {
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAds(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
