// Stand-in for the ad SDK's feed ad: the ad service is not rebuilt here. Its title and description
// come from the unit id, its one image is a small solid PNG in a data: URI (no network), it has no
// logo, and its registered click views answer onAdClicked.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    // An 8x8 solid orange PNG.
    private static final String IMAGE_URL = "data:image/png;base64,"
        + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP438+AFTEMLQkAINFjgZ9R4SkAAAAASUVORK5CYII=";
    // Large image pattern.
    private static final int PATTERN_LARGE_IMAGE = 2;

    private final String unitid;
    private final List<View> clickViews = new ArrayList<>();

    public interface FeedAdInteractionListener {
        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);
    }

    MMFeedAd(String unitid) {
        this.unitid = unitid;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews, List<View> creativeViews,
                             FrameLayout.LayoutParams layoutParams, FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
            this.clickViews.add(view);
        }
        listener.onAdShown(this);
    }

    public String getTitle() {
        return "Ad " + unitid;
    }

    public String getDescription() {
        return "Sponsored content for unit " + unitid;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getPatternType() {
        return PATTERN_LARGE_IMAGE;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(IMAGE_URL));
    }

    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }
}
