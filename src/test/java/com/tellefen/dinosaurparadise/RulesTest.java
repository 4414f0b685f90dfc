/*
 * Tests the rules and branch order that JobsTest relies on. These cover skipping the agreement on
 * later launches, how a launch link is parsed and the fallback URL of naviToApp. They also cover
 * the order of the native ad checks and what reward and screen ads answer when they are not ready
 * or were skipped. Most checks reduce an answer to a "result/errCode" string.
 */
package com.tellefen.dinosaurparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tellefen.platforms.jrmi.Main;
import com.tellefen.platforms.jrmi.MainJSBridge;
import com.tellefen.platforms.jrmi.ads.RewardAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppRun {

    private String codes(JsonObject answer) {
        // For example, FAIL with the loading code gives "0/1101".
        return answer.get("result").getAsInt() + "/" + answer.get("errCode").getAsInt();
    }

    @Test
    public void laterLaunchSkipsTheAgreementDialog() {
        start(null);
        agree();
        // The stored agreement makes this second launch show no new dialog, so the count stays 1,
        // and native ads are set up at once.
        start(null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(Main.nativeAds);
        waitForAds();
    }

    @Test
    public void launchDataNeedsTheTellefenSchemeHostAndGameId() {
        // A wrong host keeps sType 1 but gameid 0. A wrong scheme gives 0 for both. A missing or
        // non-numeric gameid gives 0.
        String[][] cases = {
            {"tellefen://other.com?gameid=4", "{\"sType\":1,\"sGameid\":0}"},
            {"https://tellefen.com?gameid=4", "{\"sType\":0,\"sGameid\":0}"},
            {"tellefen://tellefen.com", "{\"sType\":1,\"sGameid\":0}"},
            {"tellefen://tellefen.com?gameid=abc", "{\"sType\":1,\"sGameid\":0}"},
        };
        start(null);
        // Agreeing once here lets every start in the loop skip the dialog. Each start also resets
        // sType and sGameid.
        agree();
        for (String[] c : cases) {
            start(c[0]);
            waitForAds();
            MainJSBridge.getLaunchData("{}");
            assertEquals(c[0], c[1], lastJs("getLaunchDataResult"));
        }
    }

    @Test
    public void naviToAppFallsBackToUrlFail() {
        ActivityController<MainActivity> controller = start(null);
        agree();
        // With activity checking on, starting the unresolvable url fails, so naviToApp must open
        // url_fail instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainJSBridge.naviToApp("{\"gameid\":3,\"url\":\"nosuchapp://open\",\"url_fail\":\"tellefen://tellefen.com?gameid=9\"}");
        assertEquals("tellefen://tellefen.com?gameid=9", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void nativeAdChecksComeInOrder() {
        start(null);
        agree();
        MainJSBridge.showNativeAd("{\"unitid\":\"t1\"}");
        idle();
        // A show before any load fails with its own code.
        assertEquals("0/1001", codes(answer("showNativeAdResult")));

        MainJSBridge.loadNativeAd("{\"unitid\":\"t1\",\"adType\":\"template\"}");
        MainJSBridge.showNativeAd("{\"unitid\":\"t1\"}");
        idle();
        // A show right after the load answers that the ad is still loading.
        assertEquals("0/1101", codes(answer("showNativeAdResult")));

        MainJSBridge.showNativeAd("{\"unitid\":\"t1\"}");
        idle();
        // Once the load has completed, the show succeeds.
        assertEquals("1/0", codes(answer("showNativeAdResult")));

        MainJSBridge.showNativeAd("{\"unitid\":\"t1\"}");
        idle();
        // Showing the same unit again without force fails.
        assertEquals("0/1201", codes(answer("showNativeAdResult")));

        MainJSBridge.showNativeAd("{\"unitid\":\"t1\",\"force\":true}");
        idle();
        // force:true shows it anyway.
        assertEquals("1/0", codes(answer("showNativeAdResult")));

        // A hide that names no unit hides the template ad shown last.
        Main.nativeAds.hideAds(new Bundle(), obj -> { });
        assertEquals("t1", answer("hideNativeAdResult").getAsJsonObject("data").get("unitid").getAsString());
    }

    @Test
    public void rewardFailsBeforeReadyAndIsWithheldWhenSkipped() {
        start(null);
        agree();
        StringBuilder early = new StringBuilder();
        // A new RewardAds answers at once with 0/1101, because its first load is still in flight.
        new RewardAds().showAds(obj -> early.append(obj));
        assertEquals("{\"result\":0,\"errCode\":1101,\"data\":{}}", early.toString());

        MainJSBridge.showRewardAds("{}");
        idle();
        adViews().get(0).performClick();
        // Clicking the placeholder closes it early. The answer is result 2, which is SKIP in
        // AdsResult, with errCode 1302.
        assertEquals("2/1302", codes(answer("showRewardAdResult")));

        // The closed ad is spent: until the next one has loaded, a show answers that it is loading.
        StringBuilder again = new StringBuilder();
        Main.rewardAds.showAds(obj -> again.append(obj));
        assertEquals("{\"result\":0,\"errCode\":1101,\"data\":{}}", again.toString());
        assertEquals(0, adViews().size());
    }

    @Test
    public void screenAdIsLoadingRightAfterAShow() {
        start(null);
        agree();
        MainJSBridge.showScreenAds("{}");
        MainJSBridge.showScreenAds("{}");
        idle();
        // The second show is made while the reload started by the first show is still in flight,
        // so the last answer is 0/1101.
        assertEquals("0/1101", codes(answer("showScreenAdResult")));
    }
}
