/*
 * Static entry points that take a JSON string of parameters, act on Main's shared state and send
 * results back by calling JavaScript functions through ConchJNI.RunJS. Ad operations are posted to
 * Main.handler so that they run on the main thread, while launch data, device id, app info,
 * storage and user info are handled on the calling thread. Every method depends on Main.init
 * having run, because it uses Main.handler, Main.mMainActivity or Main.nativeAds. Result callbacks
 * pass each result object's string form as the argument of a named JS function.
 */
package com.tellefen.platforms.jrmi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.enums.AdType;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.ads.BannerAds;
import com.tellefen.platforms.jrmi.ads.InterstitialAds;
import com.tellefen.platforms.jrmi.ads.RewardAds;

import layaair.game.browser.ConchJNI;

public class MainJSBridge {
    private static String TAG = "jrmi_MainJSBridge";

    /**
     * 激励视频广告
     */
    public static void showRewardAds(String params) {
        // 参数
        String log_TAG = "showRewardAds";
        // The parameters are parsed only to log them. The call still fails if params is not a JSON
        // object, because JsonParser throws on invalid text and getAsJsonObject throws on
        // non-object JSON.
        parseParams(log_TAG, params);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                // If a call arrives before Main's delayed setup, the reward ad is created here.
                if (Main.rewardAds == null) {
                    Main.rewardAds = new RewardAds();
                }
                // The ad's result object is turned into text and embedded as the argument of the
                // JS result function.
                Main.rewardAds.showAds(
                    new AdsCallback() {
                        @Override
                        public void showAdsResult(AdsCallbackObj obj) {
                            // 显示广告结果回调
                            runJs("Lq.jrmiapp.showRewardAdResult", obj.toString());
                        }
                    }
                );
            }
        });
    }

    /**
     * 插屏广告
     */
    public static void showScreenAds(String params) {
        // 参数
        String log_TAG = "showScreenAds";
        parseParams(log_TAG, params);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                // This is the same lazy creation as for reward ads, covering calls that arrive
                // before Main's one-second delayed setup.
                if (Main.interstitialAds == null) {
                    Main.interstitialAds = new InterstitialAds();
                }
                Main.interstitialAds.showAds(
                    new AdsCallback() {
                        @Override
                        public void showAdsResult(AdsCallbackObj obj) {
                            // 显示广告结果回调
                            runJs("Lq.jrmiapp.showScreenAdResult", obj.toString());
                        }
                    }
                );
            }
        });
    }

    /**
     * banner展示
     */
    public static void showBanner(String params) {
        // 参数
        String log_TAG = "showBanner";
        JsonObject paramsJson = parseParams(log_TAG, params);
        // 参数
        String position = "";
        // A missing position becomes the empty string. It is handed to the banner through a Bundle
        // that is built before the post and captured by the Runnable.
        if (paramsJson.has("position")) {
            position = paramsJson.get("position").getAsString();
        }
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                if (Main.bannerAds == null) {
                    Main.bannerAds = new BannerAds();
                }
                Main.bannerAds.showAds(bundle);
            }
        });
    }

    /**
     * banner隐藏
     */
    public static void hiddenBanner(String params) {
        // 参数
        String log_TAG = "hiddenBanner";
        parseParams(log_TAG, params);
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                // If no banner was ever created, hiding does nothing.
                if (Main.bannerAds != null) {
                    Main.bannerAds.hideAds();
                }
            }
        });
    }

    /**
     * 原生广告展示
     */
    public static void showNativeAd(String params) {
        // 参数
        String log_TAG = "showNativeAd";
        JsonObject paramsJson = parseParams(log_TAG, params);

        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                // There is no null check here. nativeAds is created synchronously in
                // Main.initMiAd, so this relies on Main.init having run.
                Main.nativeAds.showAds(
                    paramsJson,
                    new AdsCallback() {
                        @Override
                        public void showAdsResult(AdsCallbackObj obj) {
                            // 显示广告结果回调
                            runJs("Lq.jrmiapp.showNativeAdResult", obj.toString());
                        }
                    }
                );
            }
        });
    }

    /**
     * 原生广告隐藏
     */
    public static void hideNativeAd(String params) {
        // 参数
        String log_TAG = "hideNativeAd";

        JsonObject paramsJson = parseParams(log_TAG, params);
        // A missing unitid is sent as the empty string.
        String unitid = "";
        if (paramsJson.has("unitid")) {
            unitid = paramsJson.get("unitid").getAsString();
        }
        Bundle bundle = new Bundle();
        bundle.putString("unitid", unitid);

        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                Main.nativeAds.hideAds(
                    bundle,
                    new AdsCallback() {
                        @Override
                        public void showAdsResult(AdsCallbackObj obj) {
                            // 显示广告结果回调
                            runJs("Lq.jrmiapp.hideNativeAdResult", obj.toString());
                        }
                    }
                );
            }
        });
    }

    /**
     * 原生广告加载
     */
    public static void loadNativeAd(String params) {
        // 参数
        String log_TAG = "loadNativeAd";

        JsonObject paramsJson = parseParams(log_TAG, params);
        String unitid = "";
        if (paramsJson.has("unitid")) {
            unitid = paramsJson.get("unitid").getAsString();
        }

        int size = 0;
        if (paramsJson.has("size")) {
            size = paramsJson.get("size").getAsInt();
        }
        String adType = "";
        if (paramsJson.has("adType")) {
            adType = paramsJson.get("adType").getAsString();
        }
        // Any adType value other than NATIVE_FEED's value, including a missing one, selects
        // NATIVE_TEMPLATE. For example, adType "x" loads a template ad.
        AdType mAdType = AdType.NATIVE_TEMPLATE;
        if (adType.equals(AdType.NATIVE_FEED.getValue())) {
            mAdType = AdType.NATIVE_FEED;
        }
        // These copies exist because mAdType, unitid and size are reassigned above, so they cannot
        // be captured by the Runnable directly.
        AdType finalMAdType = mAdType;
        String finalUnitid = unitid;
        int finalSize = size;
        Main.handler.post(new Runnable() {
            @Override
            public void run() {
                Main.nativeAds.loadAds(finalMAdType, finalUnitid, finalSize);
            }
        });
    }

    /**
     * 取得启动数据
     * sType 启动类型
     * sGameid 启动游戏id
     */
    public static void getLaunchData(String params) {
        // This is answered on the calling thread without a post. It reads the fields that
        // initLaunchData set during Main.init.
        JsonObject resObj = new JsonObject();
        // sType is 1 only for a "tellefen" link launch, and sGameid is 0 when no gameid was given.
        resObj.addProperty("sType",Main.sType);
        resObj.addProperty("sGameid",Main.sGameid);
        runJs("Lq.jrmiapp.getLaunchDataResult", resObj.toString());
    }

    /**
     * 取得uuid
     */
    public static void getUuid(String params) {
        // Sent as a JS string literal.
        runJs("Lq.jrmiapp.getUuid", new Gson().toJson(Main.getDeviceId()));
    }

    /**
     * app导航
     */
    public static void naviToApp(String params) {
        // 参数
        String log_TAG = "naviToApp";
        // A missing gameid becomes 0 and missing URLs become empty strings. getAsInt throws if
        // gameid is not numeric.
        JsonObject paramsJson = parseParams(log_TAG, params);

        int gameid = 0;
        if (paramsJson.has("gameid")) {
            gameid = paramsJson.get("gameid").getAsInt();
        }
        String url = "";
        if (paramsJson.has("url")) {
            url = paramsJson.get("url").getAsString();
        }
        String url_fail = "";
        if (paramsJson.has("url_fail")) {
            url_fail = paramsJson.get("url_fail").getAsString();
        }
        // The game id is always appended as a query. For example, url U with gameid 5 gives U
        // followed by "?gameid=5".
        String uri_str = url + "?gameid=" + gameid;
        try {
            if (uri_str.equals("")) {
                return;
            }
            Uri uri = Uri.parse(uri_str);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Main.mMainActivity.startActivity(intent);
            return;
        } catch (Exception e) {
            if (url_fail.equals("")) {
                return;
            }
        }

        // Errors from the fallback launch are swallowed, so the JS side receives no result either
        // way.
        try {
            Uri uri = Uri.parse(url_fail);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Main.mMainActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the package manager finds the named package. A NameNotFoundException
     * is printed and yields false.
     */
    private static boolean checkPackInfo(String packName) {
        boolean result = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = Main.mMainActivity.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            result = true;
        }
        return result;
    }

    /**
     * 取得app相关信息
     */
    public static void getAppInfo(String params) {
        PackageInfo packageInfo = null;
        try {
            // 获取版本信息
            packageInfo = Main.mMainActivity.getPackageManager().getPackageInfo(Main.mMainActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, nothing is sent to JavaScript.
        if (packageInfo == null) {
            return;
        }

        JsonObject resObj = new JsonObject();
        resObj.addProperty("versionName", packageInfo.versionName);
        resObj.addProperty("versionCode", packageInfo.versionCode);
        runJs("Lq.jrmiapp.getAppInfoResult", resObj.toString());
    }

    /**
     * 设置缓存数据
     */
    public static void setItem(String params) {
        // 参数

        JsonObject paramsJson = parseParams("setItem", params);
        String key = "";
        if (paramsJson.has("key")) {
            key = paramsJson.get("key").getAsString();
        }
        String value = "";
        if (paramsJson.has("value")) {
            value = paramsJson.get("value").getAsString();
        }
        // An empty or missing key is ignored. A missing value is stored as the empty string.
        if (key.equals("")) {
            return;
        }
        AppSharedUtil.put(Main.mMainActivity, key, value);
    }

    /**
     * 取得用户信息
     */
    public static void getUserInfo() {
        // Returns the current contents of Main.miUserInfo. The fields stay empty until the login
        // callback succeeds.
        runJs("Lq.jrmiapp.getUserInfoResult", Main.miUserInfo.toString());
    }

    /**
     * Javascript 回调
     */
    public static void runJs(String jsFunction, String params) {
        // 回调
        LogUtil.d(TAG, jsFunction + "回调结果：" + params);
        // The call text is built as jsFunction(params), so params must already be a valid JS
        // expression. Callers pass JSON object text, or a JSON string literal in getUuid.
        ConchJNI.RunJS(jsFunction + "(" + params + ")");
    }

    /**
     * 参数解析
     */
    private static JsonObject parseParams(String log_TAG, String params) {
        LogUtil.d(TAG, log_TAG + "请求参数：" + params);
        // Each call logs the raw parameters under the caller's tag before parsing them.
        return JsonParser.parseString(params).getAsJsonObject();
    }
}
