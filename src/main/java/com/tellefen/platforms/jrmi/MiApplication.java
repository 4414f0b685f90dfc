/*
 * At process start, the Xiaomi game-center SDK is initialised with the app id and key chosen by
 * Main.isDebug, either the test or release string resources. Both init callbacks are empty, so
 * nothing here waits on or reacts to initialisation finishing.
 */
package com.tellefen.platforms.jrmi;

import android.app.Application;

import com.tellefen.dinosaurparadise.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiApplication extends Application {
    private static final String TAG = "jrmi_application";

    @Override
    public void onCreate() {
        super.onCreate();
        // Main.isDebug is a static field that is read at this point, before any activity exists.
        int appIdId = Main.isDebug ? R.string.TEST_APP_ID : R.string.APP_ID;
        int appKeyId = Main.isDebug ? R.string.TEST_APP_KEY : R.string.APP_KEY;
        String appId = getResources().getString(appIdId);
        String appKey = getResources().getString(appKeyId);
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
