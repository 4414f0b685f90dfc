// Stand-in for the ad SDK's reward video loader: the ad service is not rebuilt here. A load
// answers on the main looper after load() returns.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String unitid;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String unitid) {
        this.unitid = unitid;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitid == null || unitid.isEmpty()) {
                listener.onRewardVideoAdLoadError(new MMAdError(-1));
                return;
            }
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
        });
    }
}
