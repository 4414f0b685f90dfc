// Stand-in for the ad SDK's feed (self-rendered) ad loader: the ad service is not rebuilt here. A
// load answers on the main looper after load() returns, with one ad made from the unit id.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final String unitid;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String unitid) {
        this.unitid = unitid;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitid == null || unitid.isEmpty()) {
                listener.onFeedAdLoadError(new MMAdError(-1));
                return;
            }
            listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(unitid)));
        });
    }
}
