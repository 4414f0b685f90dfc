/*
 * Holds one loaded template ad in a centred container and reports each show request through an
 * AdsCallback. A request fails at once while a load is in flight, or when nothing is loaded; in
 * the second case it also starts a load. Otherwise the current ad is shown, success is reported
 * when it appears and the failure default is reported on error. As soon as a show starts, isLoaded
 * is cleared and the next load begins.
 */
package com.tellefen.platforms.jrmi.ads;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tellefen.dinosaurparadise.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.enums.AdsErrorCode;
import com.tellefen.platforms.common.enums.AdsResult;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Interstitial through a mediation template unit, shown centred on the window's decor view. Loads
 * one ad on construction and the next one after each show.
 */
public class InterstitialAds {
    private static String TAG = "jrmi_interstitialAds";
    private final MMAdTemplate mAdTemplate;
    private final FrameLayout adContainer;
    /**
     * True from loadAds until either load callback runs, so at most one load is in flight.
     */
    private boolean isLoading = false;
    /**
     * True only after a load delivered a non-empty list, which also sets mAd. It is cleared as
     * soon as that ad is shown.
     */
    private boolean isLoaded = false;
    private MMTemplateAd mAd;

    public InterstitialAds() {
        int id = Main.isDebug ? R.string.TEST_INTERSTITIAL_AD_ID_H : R.string.INTERSTITIAL_AD_ID_H;
        String unitid = Main.mMainActivity.getResources().getString(id);
        mAdTemplate = new MMAdTemplate(Main.mMainActivity.getApplication(), unitid);
        mAdTemplate.onCreate();

        adContainer = new FrameLayout(Main.mMainActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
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
                if (ads == null || ads.size() == 0)
                    return;
                isLoaded = true;
                mAd = ads.get(0);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                LogUtil.d(TAG, "onTemplateAdLoadError: " + error);
                isLoading = false;
            }
        });
    }

    public void showAds(AdsCallback callback) {
        // The default of FAIL with SHOW_FAIL is what onError reports unchanged.
        final AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj(AdsResult.FAIL, AdsErrorCode.SHOW_FAIL);
        // The loading check comes first and starts no new load.
        if (isLoading) {
            adsRes.setErrCode(AdsErrorCode.LOAD_LOADING);
            callback.showAdsResult(adsRes);
            return;
        }
        // This is reached after a failed or empty load. It reports the error and starts a load, so
        // a later call can succeed.
        if (!isLoaded) {
            adsRes.setErrCode(AdsErrorCode.LOAD_NOT_LOADED);
            callback.showAdsResult(adsRes);
            loadAds();
            return;
        }
        // Kept in a local so the dismiss handler destroys this ad even after the next load
        // replaces mAd.
        final MMTemplateAd ad = mAd;
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow: ");
                // update changes the shared object in place, so the callback sees the success
                // codes.
                adsRes.update(AdsResult.SUCC, AdsErrorCode.NO_ERROR);
                callback.showAdsResult(adsRes);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissed() {
                LogUtil.d(TAG, "onAdDismissed: ");
                ad.destroy();
            }

            @Override
            public void onAdRenderFailed() {
            }

            @Override
            public void onError(MMAdError error) {
                LogUtil.d(TAG, "onError: " + error);
                callback.showAdsResult(adsRes);
            }
        });
        // The shown ad is used up: load the next one.
        isLoaded = false;
        // showAd has just been called, so this load sets isLoading at once. A second showAds made
        // straight away therefore reports loading, as RulesTest screenAdIsLoadingRightAfterAShow
        // expects.
        loadAds();
    }
}
