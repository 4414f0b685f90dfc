// Stand-in for the ad SDK's reward video: the ad service is not rebuilt here. Showing it puts a
// full-window placeholder, the word "Ad" on a solid colour, over the activity. When the video's
// length has passed the video is complete, the reward given and the ad closed; a tap before that
// skips the video and closes the ad.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public static final long VIDEO_LENGTH_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x00, 0x69, 0x5C));
        placeholder.setGravity(Gravity.CENTER);
        Runnable videoEnd = () -> {
            decor.removeView(placeholder);
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
            listener.onAdClosed(this);
        };
        placeholder.setOnClickListener(v -> {
            handler.removeCallbacks(videoEnd);
            decor.removeView(placeholder);
            listener.onAdVideoSkipped(this);
            listener.onAdClosed(this);
        });
        decor.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
        handler.postDelayed(videoEnd, VIDEO_LENGTH_MS);
    }
}
