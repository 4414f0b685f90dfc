// Stand-in for the ad SDK's template ad loader: the ad service is not rebuilt here. A load answers
// on the main looper after load() returns, with one ad for the container the config names.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final String unitid;

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Context context, String unitid) {
        this.unitid = unitid;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitid == null || unitid.isEmpty()) {
                listener.onTemplateAdLoadError(new MMAdError(-1));
                return;
            }
            listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.getTemplateContainer())));
        });
    }
}
