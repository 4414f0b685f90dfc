// Stand-in for the game centre (sign-in) SDK: that service is not rebuilt here. It keeps the app
// info, signs in a guest once Init and the user agreement have come, and confirms every exit.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance;
    private MiAppInfo appInfo;
    private boolean userAgreed = false;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        getInstance().appInfo = appInfo;
        listener.finishInitProcess(new ArrayList<>(), 0);
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (appInfo == null || !userAgreed) {
            listener.finishLoginProcess(-1, new MiAccountInfo("", "", ""));
            return;
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        listener.finishLoginProcess(0, new MiAccountInfo(uid, "Guest_" + uid.substring(0, 6), UUID.randomUUID().toString()));
    }

    // 10001: the user confirmed the exit.
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
