// Stand-in for the ad SDK's entry: the ad service is not rebuilt here. Init succeeds for any
// non-empty app id; the ads themselves come from the stand-in loaders beside it.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onFailed(-1);
            return;
        }
        listener.onSuccess();
    }

    public static void setDebugLog(boolean debugLog) {
    }

    public static void setStaging(boolean staging) {
    }
}
