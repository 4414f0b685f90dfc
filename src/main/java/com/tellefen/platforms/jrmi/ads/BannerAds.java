/*
 * Keeps at most one loaded template ad and two flags that tie loading and showing together.
 * isLoading allows only one load in flight, and isShowing stops the same ad from being shown
 * twice. showAds places the container and makes it visible, then either shows the ad or starts a
 * load. The load callback shows the ad itself when the container is already visible. Dismissing
 * the ad destroys it and starts the next load.
 */
package com.tellefen.platforms.jrmi.ads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tellefen.dinosaurparadise.R;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Banner through a mediation template unit, shown in a full-width container on the window's decor
 * view, at the top or the bottom. Loads one ad on construction and again after the user closes it.
 */
public class BannerAds {
    private static String TAG = "jrmi_bannerAds";
    /**
     * One template loader per instance, created with the application context.
     */
    private final MMAdTemplate mAdTemplate;
    private final FrameLayout adContainer;
    /**
     * Set before each load and cleared on either load callback. While it is true, loadAds returns
     * at once.
     */
    private boolean isLoading = false;
    /**
     * Stays true from showAd until the ad is dismissed or reports an error.
     */
    private boolean isShowing = false;
    /**
     * Null until a load delivers an ad, and reset to null after a dismiss.
     */
    private MMTemplateAd mAd;

    public BannerAds() {
        int id = Main.isDebug ? R.string.TEST_BANNER_AD_ID_H : R.string.BANNER_AD_ID_H;
        String unitid = Main.mMainActivity.getResources().getString(id);
        mAdTemplate = new MMAdTemplate(Main.mMainActivity.getApplication(), unitid);
        mAdTemplate.onCreate();

        adContainer = new FrameLayout(Main.mMainActivity);
        // Visibility doubles as the "wanted on screen" flag. Starting hidden stops the first load
        // from showing the ad at once.
        adContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom is only the default, because showAds rewrites the gravity on each call. The cast
        // below throws if the decor view is not a FrameLayout.
        lp.gravity = Gravity.BOTTOM;
        ((FrameLayout) Main.mMainActivity.getWindow().getDecorView()).addView(adContainer, lp);

        loadAds();
    }

    private void loadAds() {
        LogUtil.d(TAG, "loadAds: ");
        if (isLoading)
            return;
        isLoading = true;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.setTemplateContainer(adContainer);
        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                LogUtil.d(TAG, "onTemplateAdLoaded: ");
                isLoading = false;
                // An empty result leaves mAd unchanged and does not retry.
                if (ads == null || ads.size() == 0)
                    return;
                mAd = ads.get(0);
                // A banner asked for before the ad was ready shows as soon as it is.
                if (adContainer.getVisibility() == View.VISIBLE)
                    showAd();
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                LogUtil.d(TAG, "onTemplateAdLoadError: " + error);
                isLoading = false;
            }
        });
    }

    public void showAds(Bundle bundle) {
        // Reuses the existing params. "top" gives TOP, and any other or missing position gives
        // BOTTOM.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        lp.gravity = "top".equals(bundle.getString("position")) ? Gravity.TOP : Gravity.BOTTOM;
        adContainer.setLayoutParams(lp);
        adContainer.setVisibility(View.VISIBLE);
        // With no ad yet, the container is already visible, so the load callback will call showAd.
        if (mAd == null) {
            loadAds();
            return;
        }
        showAd();
    }

    public void hideAds() {
        // Only the container is hidden. The ad and isShowing stay as they are, so a later showAds
        // just reveals the container again, because showAd returns early.
        adContainer.setVisibility(View.GONE);
    }

    private void showAd() {
        if (isShowing)
            return;
        isShowing = true;
        mAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow: ");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissed() {
                LogUtil.d(TAG, "onAdDismissed: ");
                // The user closed the banner: drop it and load the next one.
                isShowing = false;
                // Destroyed before the reference is dropped, so the finished ad is released.
                mAd.destroy();
                mAd = null;
                loadAds();
            }

            @Override
            public void onAdRenderFailed() {
            }

            @Override
            public void onError(MMAdError error) {
                LogUtil.d(TAG, "onError: " + error);
                // mAd is kept, so the next showAds retries the same ad.
                isShowing = false;
            }
        });
    }
}
