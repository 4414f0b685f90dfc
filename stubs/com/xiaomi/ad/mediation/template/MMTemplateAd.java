// Stand-in for the ad SDK's template ad: the ad service is not rebuilt here. Showing it puts a
// plain placeholder, the word "Ad" on a solid colour, into its container; tapping the placeholder
// is the user closing the ad.
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    private final ViewGroup container;
    private TextView placeholder;

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        placeholder = new TextView(container.getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(150);
        placeholder.setOnClickListener(v -> listener.onAdDismissed());
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }

    public void destroy() {
        if (placeholder != null) {
            container.removeView(placeholder);
            placeholder = null;
        }
    }
}
