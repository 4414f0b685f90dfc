package com.tellefen.dinosaurparadise;

import android.app.Dialog;
import android.widget.TextView;

import com.tellefen.platforms.jrmi.MainJSBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The README's start command: runs the app under Robolectric, agrees to the user agreement, then
 * calls the bridge methods named in -Dcalls ("name json;name json") as the game's JS would. Each
 * answer is printed by the stand-in engine. -Dlink gives a launch link. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppRun.start(System.getProperty("link"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            String text = ((TextView) dialog.getWindow().findViewById(R.id.agreement_content)).getText().toString();
            System.out.println("Agreement dialog shown: " + text.split("\n")[0] + " ... tapping Agree");
            AppRun.agree();
        } else {
            AppRun.waitForAds();
        }
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] parts = call.trim().split(" ", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            String params = parts.length > 1 ? parts[1].trim() : "{}";
            System.out.println("JS calls " + parts[0] + " " + params);
            Method method = null;
            for (Method m : MainJSBridge.class.getMethods()) {
                if (m.getName().equals(parts[0])) {
                    method = m;
                }
            }
            if (method == null) {
                System.out.println("no such bridge method: " + parts[0]);
                continue;
            }
            if (method.getParameterCount() == 1) {
                method.invoke(null, params);
            } else {
                method.invoke(null);
            }
            AppRun.idleFor(5000);
        }
    }
}
