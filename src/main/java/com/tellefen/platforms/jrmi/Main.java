/*
 * Static hub that ties the host activity to the Xiaomi game-center and ad SDKs and stores the
 * shared state that the JS bridge reads. init must run first: it stores the activity, reads two
 * game options from shared storage, creates the main-looper handler, parses launch data from the
 * intent, requests permissions, starts the ad SDK and logs in. Native ads are created at once,
 * while banner, reward and interstitial ads are created one second later on the main thread.
 * alertUserAgreement gates startup on a stored agreement flag and reads the agreement text from
 * assets. onDestroy runs the SDK exit flow.
 */
package com.tellefen.platforms.jrmi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.tellefen.dinosaurparadise.R;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.common.utils.LogUtil;
import com.tellefen.platforms.jrmi.ads.BannerAds;
import com.tellefen.platforms.jrmi.ads.InterstitialAds;
import com.tellefen.platforms.jrmi.ads.NativeAds;
import com.tellefen.platforms.jrmi.ads.RewardAds;
import com.tellefen.platforms.jrmi.interfaces.IOnUserAgreementLister;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Main {

    private static String TAG = "jrmi_Main";

    /**
     * Only the first activity passed in is kept. Later calls from init or alertUserAgreement leave
     * it unchanged, so every static helper works on the same activity.
     */
    private static void setMActivity(Activity mActivity) {
        if (Main.mMainActivity == null) {
            Main.mMainActivity = mActivity;
        }
    }

    public static String pfName = "jrmi";
    public static String[] subPortal;
    public static BannerAds bannerAds;
    public static RewardAds rewardAds;
    public static InterstitialAds interstitialAds;
    public static NativeAds nativeAds;
    public static String scene;

    /**
     * Set by setMActivity. Nearly every method here and in MainJSBridge dereferences it, so init
     * or alertUserAgreement must have run before any of them.
     */
    public static Activity mMainActivity;
    /**
     * Posts work to the main looper. Its callback returns false and handles no messages, so it is
     * used only to run posted Runnables. It stays null until init runs.
     */
    public static Handler handler;
    /**
     * Rebuilt on every requestPermissions call and holds only the permissions that were not
     * granted at that moment.
     */
    public static List<String> denyPermList = new ArrayList<>();
    public static String game_option_localize = "false";
    public static String game_option_gameUrl = "https://res.example/jrmiapp/Dinosaurgo/0.0.4/index.js";
    public static Boolean isDebug = false;

    /**
     * Launch type and game id filled in by initLaunchData. Both stay 0 unless the activity was
     * started from a matching data URI.
     */
    public static int sType = 0;
    public static int sGameid = 0;
    /**
     * Given empty uid, nickname and session_id by miLogin, then overwritten only when the login
     * callback reports code 0.
     */
    public static JsonObject miUserInfo = new JsonObject();

    // 初始化数据
    public static void init(Activity mActivity) {
        // 初始化 activity
        setMActivity(mActivity);
        // 清空缓存
        AppSharedUtil.clear(mMainActivity);
        // Each option falls back to the field's current value as the default passed to
        // AppSharedUtil.get. The cast assumes the stored value is a String.
        game_option_localize = (String) AppSharedUtil.get(mMainActivity, "GAME_OPTION_LOCALIZE", game_option_localize);
        game_option_gameUrl = (String) AppSharedUtil.get(mMainActivity, "GAME_OPTION_GAMEURL", game_option_gameUrl);
        // 创建主线与广告交互
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        Log.i(TAG, "====debuglog main init success====");

        // 初始化数据,通知类对象初始化
        initLaunchData();
        // 请求权限
        requestPermissions();
        // 初始化小米广告
        initMiAd();
        // 登录小米
        miLogin();
    }

    public static void onDestroy() {
        miAppExit();
    }

    /**
     * 请求权限
     */
    public static void requestPermissions() {
        // If even one of these is denied, the whole array is passed to the request, not just the
        // denied entries.
        String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // 检查权限是否被禁用
        denyPermList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mMainActivity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                denyPermList.add(permissions[i]);
            }
        }
        // When every permission is already granted, the method returns without prompting.
        if (denyPermList.size() == 0) {
            return;
        }
        // Request code 0 is the value that onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(
            mMainActivity,
            permissions,
            0
        );

    }

    //权限获取回调
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("test", "===debuglog==permission=requestCode: " + requestCode);
        // The result is read only for request code 0 with a non-empty results array. Only the
        // first entry is read.
        if (requestCode == 0 && grantResults.length > 0) {

            int mGrantResult = grantResults[0];

        }
    }

    public static void onResume() {
    }

    /**
     * 初始化小米广告
     */
    private static void initMiAd() {
        // isDebug selects the test ad app id resource. The same flag also turns on the SDK's debug
        // and staging modes below.
        int resId = isDebug ? R.string.TEST_AD_APP_ID : R.string.AD_APP_ID;
        String appId = mMainActivity.getResources().getString(resId);
        String appName = mMainActivity.getResources().getString(R.string.app_name);
        MiMoNewSdk.init(mMainActivity, appId, appName,
            new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isDebug)
                .build(),
            new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                    LogUtil.d(TAG, "MIMOAdSdkConfig mediation config init success: ");
                }

                @Override
                public void onFailed(int code) {
                    LogUtil.d(TAG, "MIMOAdSdkConfig onFailed: ");
                }
            });
        MiMoNewSdk.setDebugLog(isDebug);
        MiMoNewSdk.setStaging(isDebug);
        // Native ads are built synchronously here. MainJSBridge relies on this because it uses
        // nativeAds without a null check.
        nativeAds = new NativeAds();
        // 其它广告延迟执行
        Timer timer = new Timer();

        TimerTask task = new TimerTask() {
            public void run() {
                // The timer is cancelled on its single run so that its background thread ends.
                timer.cancel();
                // TimerTask runs on the timer's own thread, so posting to the handler moves ad
                // construction onto the main thread. The bridge creates any of these objects
                // itself if a call arrives before this runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerAds = new BannerAds();
                        rewardAds = new RewardAds();
                        interstitialAds = new InterstitialAds();
                    }
                });
            }
        };
        // The delay is 1000 ms after initMiAd. Until then, bannerAds, rewardAds and
        // interstitialAds stay null.
        timer.schedule(task, 1000);
    }

    /**
     * Reads the launch intent's data URI. For example, scheme tellefen with host tellefen.com and
     * query gameid=12 gives sType 1 and sGameid 12. The same URI with any other host gives sType 1
     * and sGameid 0.
     */
    private static void initLaunchData() {
        // 启动参数 <!-- data schema="tellefen" host="tellefen.com" android:scheme="tellefen" android:host="tellefen.com" -->
        Intent paramIntent = mMainActivity.getIntent();
        Uri paramUri = paramIntent.getData();
        // A launch without a data URI, such as from the launcher, leaves sType and sGameid at 0.
        if (paramUri == null) {
            return;
        }
        String scheme = paramUri.getScheme();
        String host = paramUri.getHost();
        // Only the "tellefen" scheme marks this as a link launch (sType 1). The gameid is read only
        // when the host is also "tellefen.com".
        if ("tellefen".equals(scheme)) {
            sType = 1;
            if ("tellefen.com".equals(host)) {
                String gameid = paramUri.getQueryParameter("gameid");
                if (gameid != null && !gameid.equals("")) {
                    // A non-numeric gameid leaves sGameid at 0.
                    try {
                        sGameid = Integer.parseInt(gameid);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns the ANDROID_ID setting, or the empty string if the lookup throws.
     */
    public static String getDeviceId() {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(mMainActivity.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignored) {
        }
        return deviceId;

    }

    // 弹窗
    public static void alertUserAgreement(Activity mActivity, IOnUserAgreementLister listener) {
        // Storing the activity here lets this method run before init, since it uses mMainActivity
        // for the SDK call.
        setMActivity(mActivity);
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        // The flag is kept under the same name in a private preferences file. Once it is true, the
        // dialog is skipped, and the SDK and listener are notified straight away.
        boolean is_agree = sharedPreferences.getBoolean("userAgreementResult", false);
        if (is_agree) {
            // 已经同意过
            MiCommplatform.getInstance().onUserAgreed(mMainActivity);
            listener.onUserAgree();
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        // The dialog cannot be cancelled, so the back key or a tap outside it does not dismiss it.
        dialog.setCancelable(false);
        AlertDialog mAlertUserAgreement = dialog.create();
        // The dialog is shown before its window is customised. The custom layout is then set as
        // the window's content in place of the default dialog body.
        mAlertUserAgreement.show();
        Window window = mAlertUserAgreement.getWindow();
        if (window == null) {
            // If the dialog has no window, the whole process is terminated instead of continuing
            // without an agreement.
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        window.setContentView(R.layout.sg_dialog_user_agreement);
        window.setGravity(Gravity.CENTER);//弹窗在中间
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // This assignment replaces all existing window flags with FLAG_DIM_BEHIND alone, which
        // dims the content behind the dialog by dimAmount.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;//设置阴影透明度
        window.setAttributes(params);
        //取消操作
        TextView mCancel = window.findViewById(R.id.btn_cancel);
        mCancel.setOnClickListener(v -> {
            //取消按钮
        });

        //同意操作
        TextView mAgree = window.findViewById(R.id.btn_agree);
        // The agreement is saved before the SDK and listener are notified, so later launches take
        // the early-return path above. The listener is called only on agreement.
        mAgree.setOnClickListener(v -> {
            //同意按钮
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("userAgreementResult", true);
            editor.apply();
            mAlertUserAgreement.dismiss();
            MiCommplatform.getInstance().onUserAgreed(mMainActivity);
            listener.onUserAgree();
        });

        //获取文本内容
        TextView mAgreementContent = window.findViewById(R.id.agreement_content);
        // The text comes from getUserAgreementContent and is empty if the asset cannot be read.
        mAgreementContent.setText(getUserAgreementContent());
    }

    private static void miLogin() {
        // The fields are reset to empty strings first, so getUserInfo returns empty values until a
        // login succeeds.
        miUserInfo.addProperty("uid", "");
        miUserInfo.addProperty("nickname", "");
        miUserInfo.addProperty("session_id", "");
        MiCommplatform.getInstance().miLogin(mMainActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
                LogUtil.d(TAG, "finishLoginProcess: " + i + miAccountInfo.toString());
                // Only code 0 fills in the account fields. Any other code leaves the empty values
                // set above.
                switch (i) {
                    case 0:
                        miUserInfo.addProperty("uid", miAccountInfo.getUid());
                        miUserInfo.addProperty("nickname", miAccountInfo.getNikename());
                        miUserInfo.addProperty("session_id", miAccountInfo.getSessionId());
                        break;
                }
            }
        });
    }

    private static void miAppExit() {
        MiCommplatform.getInstance().miAppExit(mMainActivity, new OnExitListner() {
            @Override
            public void onExit(int i) {
                // The process is killed only when the exit callback reports 10001. Any other code
                // leaves the app running.
                if (i == 10001) {
                    // 结束进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    // 获取用户协议文本内容
    private static String getUserAgreementContent() {
        // Returns the empty string if the asset cannot be opened or read.
        String content = "";
        try {
            AssetManager assetManager = mMainActivity.getAssets();
            // 使用 open() 方法打开 txt 文件
            InputStream inputStream = assetManager.open("docs/user_agreement.txt");
            // 读取内容
            content = getString(inputStream);
            // The stream is closed here because getString does not close it.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 根据流返回一个字符串信息
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        // Read errors are printed, and whatever was read before the error is returned.
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
