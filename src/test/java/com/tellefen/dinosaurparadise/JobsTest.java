/*
 * Each test launches the app from a clean start through AppRun.start and usually agrees to the
 * agreement. It then calls a MainJSBridge entry point and checks the JS answer captured by lastJs
 * or answer. Some tests instead check views, shared preferences, started intents, requested
 * permissions or logs. Answers are compared as result and errCode integers, where 1 and 0 mean
 * success.
 */
package com.tellefen.dinosaurparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellefen.platforms.common.utils.AppSharedUtil;
import com.tellefen.platforms.jrmi.Main;
import com.tellefen.platforms.jrmi.MainJSBridge;
import com.tellefen.platforms.jrmi.MiApplication;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

/** One test a job, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppRun {

    /**
     * The whole answer is used as the failure message, so a mismatch shows the JSON that arrived.
     */
    private void assertResult(JsonObject answer, int result, int errCode) {
        assertEquals(answer.toString(), result, answer.get("result").getAsInt());
        assertEquals(answer.toString(), errCode, answer.get("errCode").getAsInt());
    }

    @Test
    public void launchCreatesTheApplicationAndTheLauncherActivity() {
        ActivityController<MainActivity> controller = start(null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiApplication);
        assertSame(controller.get(), Main.mMainActivity);
        // agree() comes last so the timed ad set-up also finishes inside this test.
        agree();
    }

    @Test
    public void userAgreementShowsTheTextAndWaitsForAgree() throws Exception {
        ActivityController<MainActivity> controller = start(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.getWindow().findViewById(R.id.agreement_content);
        // The dialog must show the text of the asset docs/user_agreement.txt exactly, as read by
        // Main.getString.
        assertEquals(Main.getString(controller.get().getAssets().open("docs/user_agreement.txt")), content.getText().toString());

        // Cancel leaves the dialog up and starts nothing, so Main.nativeAds stays null.
        tap(dialog, R.id.btn_cancel);
        assertTrue(dialog.isShowing());
        assertNull(Main.nativeAds);

        agree();
        assertFalse(dialog.isShowing());
        // Agreeing stores true under userAgreementResult in the preferences file of the same name.
        // RulesTest relies on this so a later launch can skip the dialog.
        assertTrue(controller.get().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).getBoolean("userAgreementResult", false));
        assertNotNull(Main.nativeAds);
    }

    @Test
    public void initReadsTheLinkAsksPermissionsSetsUpAdsAndStartsTheGame() {
        ActivityController<MainActivity> controller = start("tellefen://tellefen.com?gameid=5");
        // Taps without waiting. Native ads exist right after agreeing, but the reward ads only
        // appear once the one-second timer has run.
        tap(ShadowDialog.getLatestDialog(), R.id.btn_agree);
        assertNotNull(Main.nativeAds);
        assertNull(Main.rewardAds);
        waitForAds();
        assertNotNull(Main.bannerAds);
        assertNotNull(Main.rewardAds);
        assertNotNull(Main.interstitialAds);

        assertEquals(1, Main.sType);
        assertEquals(5, Main.sGameid);
        // Both permissions are asked for in one request, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("mediation config init success")));
        // Init also logs in, which fills a non-empty uid.
        assertFalse(Main.miUserInfo.get("uid").getAsString().isEmpty());
        TextView game = (TextView) ((FrameLayout) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // The engine view's text must list both options MainActivity set, with localize as false
        // and gameUrl as Main's value.
        assertEquals("localize=false\ngameUrl=" + Main.game_option_gameUrl + "\n", game.getText().toString());
    }

    @Test
    public void permissionResultGoesToMain() {
        ActivityController<MainActivity> controller = start(null);
        agree();
        // The activity override is called directly. Main then logs the request code under the tag
        // "test".
        controller.get().onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
            new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(log -> log.msg.endsWith("requestCode: 0")));
    }

    @Test
    public void exitKillsTheProcess() {
        ActivityController<MainActivity> controller = start(null);
        agree();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Destroying the activity goes through Main.onDestroy, which must kill the process.
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void watchedRewardVideoAnswersSuccess() {
        start(null);
        agree();
        MainJSBridge.showRewardAds("{}");
        idle();
        // The reward ad shows one placeholder and sends no answer until the full video length has
        // passed.
        assertEquals(1, adViews().size());
        assertNull(lastJs("showRewardAdResult"));
        idleFor(MMRewardVideoAd.VIDEO_LENGTH_MS);
        assertResult(answer("showRewardAdResult"), 1, 0);
        // After the video, the answer is success (1/0) and the placeholder is gone.
        assertEquals(0, adViews().size());
    }

    @Test
    public void screenAdShowsCentred() {
        start(null);
        agree();
        MainJSBridge.showScreenAds("{}");
        idle();
        // The screen ad answers success (1/0) as soon as it shows.
        assertResult(answer("showScreenAdResult"), 1, 0);
        // The placeholder's parent is the ad container, whose gravity must be CENTER.
        View container = (View) adViews().get(0).getParent();
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
    }

    @Test
    public void bannerShowsAtTheGivenPositionAndHides() {
        start(null);
        tap(ShadowDialog.getLatestDialog(), R.id.btn_agree);
        // A hide before the banner is set up has nothing to hide.
        MainJSBridge.hiddenBanner("{}");
        idle();
        // The early hide must not throw before the ads exist.
        waitForAds();
        MainJSBridge.showBanner("{\"position\":\"top\"}");
        idle();
        View container = (View) adViews().get(0).getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The position "top" moves the container to Gravity.TOP.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        MainJSBridge.hiddenBanner("{}");
        idle();
        // Hiding only makes the container GONE.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void nativeTemplateAndFeedAdsShowAndHide() {
        start(null);
        agree();
        // One template unit with a size and one feed unit are both loaded before either is shown.
        MainJSBridge.loadNativeAd("{\"unitid\":\"t1\",\"size\":20,\"adType\":\"template\"}");
        MainJSBridge.loadNativeAd("{\"unitid\":\"f1\",\"adType\":\"feed\"}");
        idle();

        MainJSBridge.showNativeAd("{\"unitid\":\"t1\"}");
        idle();
        JsonObject shown = answer("showNativeAdResult");
        assertResult(shown, 1, 0);
        // The show answer carries the AdType value as data.ad_type.
        assertEquals("template", shown.getAsJsonObject("data").get("ad_type").getAsString());
        assertEquals(1, adViews().size());
        MainJSBridge.hideNativeAd("{\"unitid\":\"t1\"}");
        idle();
        // The hide answer names the unit, and the template placeholder is removed.
        assertEquals("t1", answer("hideNativeAdResult").getAsJsonObject("data").get("unitid").getAsString());
        assertEquals(0, adViews().size());

        MainJSBridge.showNativeAd("{\"unitid\":\"f1\"}");
        idle();
        View decor = Main.mMainActivity.getWindow().getDecorView();
        // The feed ad is drawn into its own layout, whose title reads "Ad f1".
        assertEquals("Ad f1", ((TextView) decor.findViewById(R.id.nf_l1_title_text)).getText().toString());
        // The feed's close button hides it and sends a hide answer with ad_type "feed", and the
        // layout leaves the window.
        decor.findViewById(R.id.nf_l1_title_btn_close).performClick();
        JsonObject hidden = answer("hideNativeAdResult");
        assertResult(hidden, 1, 0);
        assertEquals("feed", hidden.getAsJsonObject("data").get("ad_type").getAsString());
        assertNull(decor.findViewById(R.id.nf_l1_title_text));
    }

    @Test
    public void launchDataAnswersTheLinksGameId() {
        start("tellefen://tellefen.com?gameid=7");
        agree();
        MainJSBridge.getLaunchData("{}");
        // The launch data is the exact JSON with sType and sGameid taken from the link.
        assertEquals("{\"sType\":1,\"sGameid\":7}", lastJs("getLaunchDataResult"));
    }

    @Test
    public void uuidIsTheAndroidIdAsAJsString() {
        ActivityController<MainActivity> controller = start(null);
        agree();
        // Sets the Android ID after launch. getUuid must return it as a quoted JS string.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        MainJSBridge.getUuid("{}");
        assertEquals("\"9774d56d682e549c\"", lastJs("getUuid"));
    }

    @Test
    public void naviToAppOpensTheUrlWithTheGameId() {
        ActivityController<MainActivity> controller = start(null);
        agree();
        MainJSBridge.naviToApp("{\"gameid\":3,\"url\":\"tellefen://tellefen.com\",\"url_fail\":\"https://tellefen.com\"}");
        // gameid is appended to url as a query parameter. Activity checking is off here, so
        // url_fail is not used.
        assertEquals("tellefen://tellefen.com?gameid=3", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void appInfoAnswersTheManifestVersion() {
        start(null);
        agree();
        MainJSBridge.getAppInfo("{}");
        // The version must match the manifest's versionName and versionCode.
        assertEquals("{\"versionName\":\"0.0.4\",\"versionCode\":4}", lastJs("getAppInfoResult"));
    }

    @Test
    public void setItemStoresTheValueAndIgnoresAnEmptyKey() {
        ActivityController<MainActivity> controller = start(null);
        agree();
        MainJSBridge.setItem("{\"key\":\"level\",\"value\":\"12\"}");
        // An empty key is dropped, so nothing is stored under "" and the default comes back.
        MainJSBridge.setItem("{\"key\":\"\",\"value\":\"13\"}");
        assertEquals("12", AppSharedUtil.get(controller.get(), "level", ""));
        assertEquals("none", AppSharedUtil.get(controller.get(), "", "none"));
    }

    @Test
    public void userInfoIsFilledAfterLogin() {
        start(null);
        agree();
        // Unlike the other bridge calls, getUserInfo takes no argument. The answer's uid, nickname
        // and session_id must be non-empty after login.
        MainJSBridge.getUserInfo();
        JsonObject info = answer("getUserInfoResult");
        assertFalse(info.get("uid").getAsString().isEmpty());
        assertFalse(info.get("nickname").getAsString().isEmpty());
        assertFalse(info.get("session_id").getAsString().isEmpty());
    }
}
