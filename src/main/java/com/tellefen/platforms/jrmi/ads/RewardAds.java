/*
 * Wraps a Xiaomi mediation rewarded-video unit so the game can play an ad and learn the outcome
 * through an AdsCallback. The constructor builds the SDK object and config, then starts the first
 * load. loadAds stores the loaded ad in mAd, and showAds plays it. The isLoading and isLoaded
 * flags decide what showAds can do; after a close or a show error the spent ad is marked unloaded
 * and a new load starts.
 */
package com.tellefen.platforms.jrmi.ads;

import android.util.Log;

import com.tellefen.dinosaurparadise.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.enums.AdsErrorCode;
import com.tellefen.platforms.common.enums.AdsResult;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardAds {
    private static String TAG = "jrmi_rewardAds";
    private MMAdConfig adConfig;
    private boolean isLoading = false;
    private boolean isLoaded = false;
    private MMRewardVideoAd mAd;
    private final MMAdRewardVideo mRewardVideoAd;
    /**
     * Static, so each constructor call overwrites it for every instance.
     */
    private static String unitid;

    /**
     * Set by onAdReward or onAdVideoComplete, cleared by onAdVideoSkipped and before each show,
     * and read in onAdClosed.
     */
    private boolean isAdRewarded = false;

    public RewardAds() {
        // Debug builds pick the test unit id resource instead of the live one.
        int id = Main.isDebug? R.string.TEST_REWARD_AD_ID_H:R.string.REWARD_AD_ID_H;
        unitid = Main.mMainActivity.getResources().getString(id);
        mRewardVideoAd = new MMAdRewardVideo(Main.mMainActivity, unitid);
        mRewardVideoAd.onCreate();

        adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setRewardVideoActivity(Main.mMainActivity);
        adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;

        loadAds();
    }


    private void loadAds() {
        LogUtil.d(TAG, "loadAds: ");
        // Stops a second request while one is pending; both load callbacks clear isLoading, so a
        // later call can retry.
        if (isLoading)
            return;
        isLoading = true;
        mRewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                LogUtil.d(TAG, "onAdLoadSuccess: ");
                isLoading = false;
                isLoaded = true;
                mAd = ad;
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                LogUtil.d(TAG, "onAdLoadFailed: " + mmAdError);
                // isLoaded stays false here, so the next showAds reports LOAD_NOT_LOADED and
                // starts a new load.
                isLoading = false;
            }
        });
    }

    public void showAds(AdsCallback callback) {
        // One result object per showAds call, shared by every listener callback below and preset
        // to FAIL/SHOW_FAIL.
        final AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj(AdsResult.FAIL, AdsErrorCode.SHOW_FAIL);
        if (isLoading) {
            // A load is already running, so this reports the state and starts no new load.
            adsRes.setErrCode(AdsErrorCode.LOAD_LOADING);
            callback.showAdsResult(adsRes);
            return;
        }
        if (!isLoaded) {
            adsRes.setErrCode(AdsErrorCode.LOAD_NOT_LOADED);
            callback.showAdsResult(adsRes);
            loadAds();
            return;
        }
        mAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdShown: ");

            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                Log.d(TAG, "onAdError: ");
                adsRes.setErrCode(AdsErrorCode.SHOW_FAIL);
                callback.showAdsResult(adsRes);
                // The failed ad is dropped and another one loaded.
                isLoaded = false;
                loadAds();
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                isAdRewarded = true;
                Log.d(TAG, "onAdVideoComplete: ");

            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdClosed: ");
                // Starts from SKIP/REWARD_FAIL and becomes SUCC/NO_ERROR only if the reward flag
                // is still set. For example, a skip event clears the flag, so the close reports
                // SKIP.
                adsRes.update(AdsResult.SKIP, AdsErrorCode.REWARD_FAIL);
                if (isAdRewarded)
                    adsRes.update(AdsResult.SUCC, AdsErrorCode.NO_ERROR);

                callback.showAdsResult(adsRes);
                // The shown ad is spent: reload after close so the next showAds has an ad ready.
                isLoaded = false;
                loadAds();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                isAdRewarded = true;
                Log.d(TAG, "onAdReward: ");

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdVideoSkipped: ");
                isAdRewarded = false;
            }
        });

        // Reset just before showing, so a reward from the previous ad cannot count for this one.
        isAdRewarded = false;
        mAd.showAd(Main.mMainActivity);
    }


}
