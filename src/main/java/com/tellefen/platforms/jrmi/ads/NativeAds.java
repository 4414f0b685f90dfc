/*
 * Manages native ads from the mediation SDK's MMAdTemplate and MMAdFeed for the main activity,
 * keeping one ad instance per unit id in adInstanceMap. loadAds creates a feed or template
 * instance the first time a unit id is seen and asks it to load. showAds and hideAds look the
 * instance up by the unit id in their options and pass the call to it. Each instance loads one ad
 * ahead, shows it, then starts loading the next one, so a later show can use an ad that is already
 * loaded. Template ads render into hidden child frames of a shared container pinned to the bottom
 * of the window's decor view, while feed ads inflate their own layout straight onto the decor
 * view. Show results go to the caller's AdsCallback, and hide results go to JavaScript through
 * MainJSBridge.runJs.
 */
package com.tellefen.platforms.jrmi.ads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tellefen.dinosaurparadise.R;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.enums.AdType;
import com.tellefen.platforms.common.enums.AdsErrorCode;
import com.tellefen.platforms.common.enums.AdsResult;
import com.tellefen.platforms.common.interfaces.IAdInstance;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.Main;
import com.tellefen.platforms.jrmi.MainJSBridge;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NativeAds {

    /**
     * Log tag; each inner instance appends its unit id, so unit "123" logs as jrmi_nativeAds_123.
     */
    public String TAG = "jrmi_nativeAds";
    /**
     * Unit id of the template ad last passed to showAds; hideAds falls back to it when its options
     * carry no unitid, and hideNativeAds resets it to "" after hiding that unit.
     */
    private String curShowTemplateUnitid = null;
    /**
     * Shared parent for the frames of every template instance; it is created once in the
     * constructor and shown or hidden as a whole.
     */
    private FrameLayout templateAdContainer = null;
    /**
     * Entries are added only by loadAds and never removed, so showAds on a unit id that was never
     * loaded reports INIT_NOT_INIT.
     */
    private Map<String, IAdInstance> adInstanceMap = new HashMap<>();

    /**
     * The template container is built here, so Main.mMainActivity must already have a window whose
     * decor view is a FrameLayout.
     */
    public NativeAds(){
        createTemplateAdContainer();
    }

    /**
     * A unit id already in the map reuses its instance and ignores adType and size. On the first
     * call the instance's constructor already starts a load, so the loadAds call at the end does
     * nothing while that request is still pending.
     */
    public void loadAds(AdType adType, String unitid, int size){
        LogUtil.d(TAG,"===loadAds: ");

        // An empty unit id creates nothing and loads nothing.
        if(unitid.equals("")){
            LogUtil.d(TAG,"loadAds: error,no unitid");
            return;
        }

        IAdInstance adIns = null;
        if(!adInstanceMap.containsKey(unitid)){
            switch (adType){
                case NATIVE_FEED:
                    adIns = new FeedAd(unitid,size);
                    break;
                case NATIVE_TEMPLATE:
                    adIns = new TemplateAd(unitid,size);
                    break;
            }
            adInstanceMap.put(unitid,adIns);
        }
        else {
            adIns = adInstanceMap.get(unitid);
        }

        // On a reused instance this starts a load only if no loaded ad is waiting and no request
        // is in flight.
        adIns.loadAds();
    }
    /**
     * The unitid field of adOptions selects the instance; an unknown unit gets FAIL with
     * INIT_NOT_INIT at once and nothing else runs.
     */
    public void showAds(JsonObject adOptions,AdsCallback adsCallback){
        LogUtil.d(TAG,"showAds: ");

        String unitid = adOptions.get("unitid").getAsString();
        AdsCallback.AdsCallbackObj adsCallbackObj = new AdsCallback.AdsCallbackObj(AdsResult.FAIL,AdsErrorCode.SHOW_FAIL);
        if(!adInstanceMap.containsKey(unitid)){
            adsCallbackObj.setErrCode(AdsErrorCode.INIT_NOT_INIT);
            adsCallback.showAdsResult(adsCallbackObj);
            return;
        }

        IAdInstance adInstance = adInstanceMap.get(unitid);
        // Only template units are remembered, because only they can later be hidden without naming
        // the unit.
        if (adInstance.adType == AdType.NATIVE_TEMPLATE){
            curShowTemplateUnitid = unitid;
        }
        adInstance.showAds(adOptions,adsCallback);
    }
    /**
     * Only unitid is read from the Bundle, and adsCallback is not called; the result reaches
     * JavaScript from the instance's destroyShowAd. Bundle.getString returns curShowTemplateUnitid
     * when the key is missing, so an empty Bundle hides the last shown template ad.
     */
    public void hideAds(Bundle adOptions,AdsCallback adsCallback){
        LogUtil.d(TAG,"hideAds: ");

        String unitid = adOptions.getString("unitid",curShowTemplateUnitid);
        hideNativeAds(unitid);
    }

    /**
     * Keeps three frame and ad pairs: next is loaded ahead and hidden, cur is on screen, and last
     * is the one just replaced, which is released 200 ms after the new ad shows.
     */
    private class TemplateAd extends IAdInstance {
        { adType = AdType.NATIVE_TEMPLATE; }
        private String TAG = "";

        private MMAdTemplate mAdTemplate;
        /**
         * Padding in pixels applied to the left, right and bottom of each ad frame; 16 gives 16 px
         * side and bottom insets and none at the top.
         */
        private int mSize = 0;

        private FrameLayout nextAdContainer = null;
        /**
         * loadAds assigns a new holder here on every load, so the references copied into curAdIns
         * and lastAdIns keep pointing at their own ads.
         */
        private MutableLiveData<MMTemplateAd> nextAdIns = null;
        private MutableLiveData<MMAdError> nextAdError = null;

        private FrameLayout curAdContainer = null;
        private MutableLiveData<MMTemplateAd> curAdIns = null;

        private FrameLayout lastAdContainer = null;
        private MutableLiveData<MMTemplateAd> lastAdIns = null;

        /**
         * With an empty unit id it returns before isInit is set to true, so later loadAds and
         * showAds calls refuse the instance. Otherwise it creates the SDK loader and starts the
         * first load.
         */
        public TemplateAd(String unitid, int size) {
            if(unitid.equals("")){
                return;
            }

            LogUtil.d(TAG,"FeedAd: " + adType);
            this.isInit = true;
            this.unitid = unitid;
            this.mSize = size;
            this.TAG = NativeAds.this.TAG + "_" + this.unitid;

            mAdTemplate = new MMAdTemplate(Main.mMainActivity.getApplication(), this.unitid);
            mAdTemplate.onCreate();
            loadAds();
        }

        @Override
        public void loadAds() {
            if(!isInit){
                LogUtil.d(TAG,"error:"+ AdsErrorCode.INIT_NOT_INIT);
                return;
            }

            // Allows at most one pending ad: nothing happens while a load is in flight or while a
            // loaded ad has not yet been shown.
            if(!isLoaded && !isLoading){
                isLoaded = false;
                isLoading = true;
                nextAdIns = new MutableLiveData<>();
                nextAdError = new MutableLiveData<>();

                // Each load gets a new hidden frame inside templateAdContainer for the SDK to
                // render into; it stays GONE until showAds makes it current.
                nextAdContainer = createAdContainer();
                nextAdContainer.setPadding(mSize,0,mSize,mSize);
                templateAdContainer.addView(nextAdContainer);

                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageHeight = 1920;
                adConfig.imageWidth = 1080;
                adConfig.setTemplateContainer(nextAdContainer);

                mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                    @Override
                    public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                        LogUtil.d(TAG, "onTemplateAdLoaded: ");

                        // isLoading is cleared before the empty check, so an empty result still
                        // lets a later loadAds start a new request. isLoaded becomes true only
                        // together with nextAdIns getting its value, which showAds relies on.
                        // LiveData.setValue must run on the main thread.
                        isLoading = false;
                        if (ads == null || ads.size() == 0) {
                            // An empty list is recorded as an error with code -100 and leaves
                            // isLoaded false.
                            nextAdError.setValue(new MMAdError(-100));
                            return;
                        } else {
                            LogUtil.d(TAG, "onTemplateAdLoaded: " + ads.size());
                        }
                        isLoaded = true;
                        nextAdIns.setValue(ads.get(0));
                    }

                    @Override
                    public void onTemplateAdLoadError(MMAdError error) {
                        LogUtil.d(TAG, "onTemplateAdLoadError: " + error.errorMessage + error.errorCode);

                        // After an error, isLoaded and isLoading are both false, so the next
                        // showAds reports LOAD_NOT_LOADED and starts another load.
                        isLoading = false;
                        nextAdError.setValue(error);
                    }
                });
            }
        }

        @Override
        public void showAds(JsonObject adOptions, AdsCallback adsCallback){
            LogUtil.d(TAG,"showAds: ");

            Boolean isForce = false;
            if(adOptions.has("force")){
                isForce = adOptions.get("force").getAsBoolean();
            }

            // The data (ad_type and unitid) is attached once and reaches the caller with both
            // failure and success results.
            final AdsCallback.AdsCallbackObj adsRes = new AdsCallback.AdsCallbackObj(AdsResult.FAIL,AdsErrorCode.NO_ERROR);
            JsonObject data = new JsonObject();
            data.addProperty("ad_type",this.adType.getValue());
            data.addProperty("unitid",unitid);
            adsRes.setData(data);

            AdsErrorCode errCode = AdsErrorCode.NO_ERROR;
            if(!isInit){
                errCode = AdsErrorCode.INIT_NOT_INIT;
            }
            else if(!isForce && isShowing){
                errCode = AdsErrorCode.SHOW_SHOWING;
            }
            else if(isLoading){
                errCode = AdsErrorCode.LOAD_LOADING;
            }
            else if(!isLoaded){
                errCode = AdsErrorCode.LOAD_NOT_LOADED;
            }
            if(errCode != AdsErrorCode.NO_ERROR){
                adsRes.setErrCode(errCode);
                adsCallback.showAdsResult(adsRes);

                // Only the not-loaded case starts a load; while a load is in progress, that
                // pending request will supply the ad.
                if(errCode == AdsErrorCode.LOAD_NOT_LOADED){
                    loadAds();
                }
                return;
            }

            // Rotation: the current pair becomes last and the loaded pair becomes current. When
            // force replaces a showing ad, the old one is released by the timer in onAdShow.
            this.isShowing = true;
            this.lastAdContainer = this.curAdContainer;
            this.lastAdIns = this.curAdIns;

            templateAdContainer.setVisibility(View.VISIBLE);
            curAdContainer = nextAdContainer;
            curAdContainer.setVisibility(View.VISIBLE);
            curAdIns = nextAdIns;
            // isLoaded being true means this holder already has its ad, because the load callback
            // sets both together.
            MMTemplateAd curTemplateAd = curAdIns.getValue();
            curTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdShow() {
                    LogUtil.d(TAG, "onAdShow");

                    adsRes.update(AdsResult.SUCC, AdsErrorCode.NO_ERROR);
                    adsCallback.showAdsResult(adsRes);

                    // Release the previously shown ad shortly after the new one appears
                    Timer timer = new Timer();
                    // The 200 ms delay keeps the outgoing ad on screen until the incoming one has
                    // appeared, so the slot never shows blank. Every onAdShow starts its own
                    // Timer, which ends once its task has run.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            // The timer task runs on the Timer's own thread, so the view removal
                            // is posted to Main.handler instead of touching views here.
                            Main.handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    clearLastShowAds();
                                }
                            });
                        }
                    },200);
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdDismissed() {
                    LogUtil.d(TAG, "onAdDismissed");

                    // Dismissal posts destroyShowAd to Main.handler, which releases the shown ad
                    // and reports the hide to JavaScript.
                    Main.handler.post(new Runnable() {
                        @Override
                        public void run() {

                            destroyShowAd();
                        }
                    });
                }

                @Override
                public void onAdRenderFailed() {

                }

                @Override
                public void onError(MMAdError error) {
                    MLog.e("TemplateAdFragment", "code = " + error.errorCode + "msg = " + error.errorMessage);
                }
            });

            // isLoaded must be cleared first, or the guard in loadAds would skip the next load.
            // The new request gets fresh holders and a new frame and leaves the current ones
            // alone.
            this.isLoaded = false;
            loadAds();
        }

        @Override
        public void destroyShowAd() {
            LogUtil.d(TAG,"destroyShowAd:");

            AdsCallback.AdsCallbackObj adsCallbackObj = new AdsCallback.AdsCallbackObj(AdsResult.SUCC, AdsErrorCode.NO_ERROR);
            JsonObject data = new JsonObject();
            data.addProperty("ad_type",adType.getValue());
            data.addProperty("unitid",unitid);
            adsCallbackObj.setData(data);

            if(!isShowing){
                MainJSBridge.runJs("Lq.jrmiapp.hideNativeAdResult", adsCallbackObj.toString());
                return;
            }

            isShowing = false;
            clearShowAds();
            // Hiding the shared container also hides any replaced frame still waiting for its
            // timer.
            templateAdContainer.setVisibility(View.GONE);
            MainJSBridge.runJs("Lq.jrmiapp.hideNativeAdResult", adsCallbackObj.toString());
        }

        /**
         * Destroys the current SDK ad, then empties and detaches its frame. Each step is
         * null-checked, so a repeated call does nothing.
         */
        private void clearShowAds() {
            if(curAdIns!= null){
                if(curAdIns.getValue() != null){
                    curAdIns.getValue().destroy();
                }
                curAdIns = null;
            }

            if(curAdContainer != null){
                curAdContainer.setVisibility(View.GONE);
                curAdContainer.removeAllViews();
                templateAdContainer.removeView(curAdContainer);
                curAdContainer = null;
            }
        }
        /**
         * Same teardown for the replaced pair; it runs from the onAdShow timer through
         * Main.handler.
         */
        private void clearLastShowAds() {
            LogUtil.d(TAG,"clearLastShowAds: ");
            if(lastAdIns!= null){
                if(lastAdIns.getValue() != null){
                    lastAdIns.getValue().destroy();
                }
                lastAdIns = null;
            }

            if(lastAdContainer != null){
                lastAdContainer.setVisibility(View.GONE);
                lastAdContainer.removeAllViews();
                templateAdContainer.removeView(lastAdContainer);
                lastAdContainer = null;
            }
        }

        /**
         * Frames start GONE with full width and content height; their position at the bottom comes
         * from templateAdContainer.
         */
        private FrameLayout createAdContainer(){
            FrameLayout adContainer = new FrameLayout(Main.mMainActivity);
            adContainer.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            adContainer.setLayoutParams(lp);
            return adContainer;
        }
    }
    /**
     * Loads one 240 by 240 ad ahead and, when shown, builds its own view from the ad's title,
     * description, logo and image. Unlike TemplateAd it keeps no replaced ad and has no force
     * option.
     */
    private class FeedAd extends IAdInstance{
        { adType = AdType.NATIVE_FEED; }
        private String TAG = "";

        private MMAdFeed mAdFeed;
        private MutableLiveData<MMFeedAd> nextAdIns = null;
        private MutableLiveData<MMAdError> nextAdError = null;

        private FrameLayout curAdContainer = null;
        private MutableLiveData<MMFeedAd> curAdIns = null;

        /**
         * As in TemplateAd, an empty unit id leaves the instance uninitialised; size is not used
         * by this class.
         */
        public FeedAd(String unitid, int size) {
            if(unitid.equals("")){
                return;
            }

            LogUtil.d(TAG,"FeedAd: " + adType);
            this.isInit = true;
            this.unitid = unitid;
            this.TAG = NativeAds.this.TAG + "_" + this.unitid;

            mAdFeed = new MMAdFeed(Main.mMainActivity.getApplication(), this.unitid);
            mAdFeed.onCreate();
            loadAds();
        }

        @Override
        public void loadAds() {
            if(!isInit){
                LogUtil.d(TAG,"error:"+ AdsErrorCode.INIT_NOT_INIT);
                return;
            }

            // Same one-pending-ad guard as TemplateAd; no view is created until showAds.
            if(!isLoaded && !isLoading){
                isLoaded = false;
                isLoading = true;
                nextAdIns = new MutableLiveData<>();
                nextAdError = new MutableLiveData<>();

                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 240;
                adConfig.imageHeight = 240;
                // One ad is requested, and only the first entry of the returned list is kept.
                adConfig.adCount = 1;
                mAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> ads) {
                        LogUtil.d(TAG, "onFeedAdLoaded: ");

                        isLoading = false;
                        // As with templates, isLoading is cleared first, and an empty list becomes
                        // error -100 with isLoaded left false.
                        if (ads == null || ads.size() == 0) {
                            nextAdError.setValue(new MMAdError(-100));
                            return;
                        }
                        LogUtil.d(TAG, "onFeedAdLoaded: " + ads.size());
                        isLoaded = true;
                        nextAdIns.setValue(ads.get(0));
                    }

                    @Override
                    public void onFeedAdLoadError(MMAdError error) {
                        LogUtil.d(TAG, "onTemplateAdLoadError: " + error.errorMessage + error.errorCode);

                        isLoading = false;
                        nextAdError.setValue(error);
                    }
                });
            }
        }

        @Override
        public void showAds(JsonObject adOptions, AdsCallback adsCallback) {
            LogUtil.d(TAG,"showAds: ");

            final AdsCallback.AdsCallbackObj adsCallbackObj = new AdsCallback.AdsCallbackObj(AdsResult.FAIL,AdsErrorCode.NO_ERROR);
            JsonObject data = new JsonObject();
            data.addProperty("ad_type",adType.getValue());
            data.addProperty("unitid",unitid);
            adsCallbackObj.setData(data);

            AdsErrorCode errCode = AdsErrorCode.NO_ERROR;
            if(!isInit){
                errCode = AdsErrorCode.INIT_NOT_INIT;
            }
            else if(isShowing){
                errCode = AdsErrorCode.SHOW_SHOWING;
            }
            else if(isLoading){
                errCode = AdsErrorCode.LOAD_LOADING;
            }
            else if(!isLoaded){
                errCode = AdsErrorCode.LOAD_NOT_LOADED;
            }
            if(errCode != AdsErrorCode.NO_ERROR){
                adsCallbackObj.setErrCode(errCode);
                adsCallback.showAdsResult(adsCallbackObj);

                if(errCode == AdsErrorCode.LOAD_NOT_LOADED){
                    loadAds();
                }
                return;
            }

            this.isShowing = true;
            // The loaded holder becomes current before loadAds puts a new holder in nextAdIns.
            curAdIns = nextAdIns;
            renderAd(curAdIns.getValue());
            this.isLoaded = false;
            loadAds();
        }

        @Override
        public void destroyShowAd() {
            LogUtil.d(TAG,"destroyShowAd: feed" + isShowing);
            AdsCallback.AdsCallbackObj adsCallbackObj = new AdsCallback.AdsCallbackObj(AdsResult.SUCC, AdsErrorCode.NO_ERROR);
            JsonObject data = new JsonObject();
            data.addProperty("ad_type",adType.getValue());
            data.addProperty("unitid",unitid);
            adsCallbackObj.setData(data);

            if(!isShowing){
                MainJSBridge.runJs("Lq.jrmiapp.hideNativeAdResult", adsCallbackObj.toString());
                return;
            }

            this.isShowing = false;
            if(curAdIns!= null){
                if(curAdIns.getValue() != null){
                    curAdIns.getValue().destroy();
                }
                curAdIns = null;
            }

            if(curAdContainer != null){
                curAdContainer.setVisibility(View.GONE);
                curAdContainer.removeAllViews();
                // The feed layout was added straight to the decor view, so it is removed from
                // there rather than from templateAdContainer.
                getAdRootView().removeView(curAdContainer);
                curAdContainer = null;
            }

            MainJSBridge.runJs("Lq.jrmiapp.hideNativeAdResult", adsCallbackObj.toString());
        }

        /**
         * The inflated layout is added directly to the window's decor view and recorded as
         * curAdContainer so that destroyShowAd can remove it.
         */
        private void renderAd(MMFeedAd feedAd){
            FrameLayout mainlayout = getAdRootView();
            FrameLayout adLayout = (FrameLayout) Main.mMainActivity.getLayoutInflater().inflate(R.layout.native_feed_large1, null);
            mainlayout.addView(adLayout);
            curAdContainer = adLayout;
            ViewGroup fl_ad_container = adLayout.findViewById(R.id.nf_f1_ad_container);
            ViewGroup fl_ad_view = adLayout.findViewById(R.id.nf_f1_ad_view);
            TextView title_text = adLayout.findViewById(R.id.nf_l1_title_text);
            ImageView img_large = adLayout.findViewById(R.id.nf_l1_img_large);
            TextView desc = adLayout.findViewById(R.id.nf_l1_desc);
            ImageView ad_logo = adLayout.findViewById(R.id.nf_f1_ad_logo);
            Button btn_download = adLayout.findViewById(R.id.nf_f1_btn_download);

            Button close_btn = adLayout.findViewById(R.id.nf_l1_title_btn_close);
            // Tapping close calls destroyShowAd directly, which releases the ad and also sends the
            // hide result to JavaScript.
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    destroyShowAd();
                }
            });

            // Only fl_ad_view is registered as clickable; the creative view list is empty and the
            // last argument is null.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(fl_ad_view);
            List<View> creativeViews = new ArrayList();
            FrameLayout.LayoutParams viewSize = new FrameLayout.LayoutParams(0, 0);
            feedAd.registerView(Main.mMainActivity, fl_ad_container, fl_ad_view, clickViews, creativeViews, viewSize,new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                    LogUtil.d(TAG, "onAdError: " + mmAdError.errorMessage);
                }

                @Override
                public void onAdShown(MMFeedAd mmFeedAd) {

                }

                @Override
                public void onAdClicked(MMFeedAd mmFeedAd) {

                }
            }, null);

            title_text.setText(feedAd.getTitle());
            desc.setText(feedAd.getDescription());

            if (feedAd.getAdLogo() != null) {
                ad_logo.setImageBitmap(feedAd.getAdLogo());
            } else {
                ad_logo.setImageBitmap(null);
            }

            int type = feedAd.getPatternType();

            // Only image pattern types load the large image
            if (type == 1 || type == 2 || type == 3 || type == 4) {
                // For these pattern types, an empty image list leaves img_large as inflated and
                // only logs.
                if (feedAd.getImageList().size() <= 0) {
                    LogUtil.d(TAG,"renderAd: no url");

                } else {
                    MMAdImage image = feedAd.getImageList().get(0);
                    // Glide loads the first image's URL into img_large asynchronously, bound to
                    // the main activity.
                    Glide.with(Main.mMainActivity).load(image.getUrl()).into(img_large);
                }
            }
        }
    }

    /**
     * Null, empty and unknown unit ids are ignored, so no hide result is sent for them. The
     * remembered template unit is reset only when it matches: after showing template A and then
     * hiding feed B, hideAds with no unitid still hides A.
     */
    private void hideNativeAds(String unitid){
        if(unitid == null || unitid.equals("")){
            return;
        }

        IAdInstance adInstance = adInstanceMap.get(unitid);
        if(adInstance == null){
            return;
        }
        adInstance.destroyShowAd();
        if(unitid.equals(curShowTemplateUnitid)){
            curShowTemplateUnitid = "";
        }
    }


    /**
     * Adds the shared template container to the decor view once, full width and content height
     * with bottom gravity, hidden until a template ad is shown.
     */
    private void createTemplateAdContainer() {
        FrameLayout mainlayout = getAdRootView();

        templateAdContainer = new FrameLayout(Main.mMainActivity);
        templateAdContainer.setVisibility(View.GONE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        mainlayout.addView(templateAdContainer, lp);
    }
    /**
     * The decor view is cast to FrameLayout; the template container and feed layouts are all
     * attached here, above the activity's content.
     */
    private FrameLayout getAdRootView(){
        return (FrameLayout) Main.mMainActivity.getWindow().getDecorView();
    }
}
