// Stand-in for the ad SDK's request settings: the ad SDK is not part of this project.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount;
    public int videoOrientation;
    private ViewGroup templateContainer;

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
    }

    public void setTemplateContainer(ViewGroup templateContainer) {
        this.templateContainer = templateContainer;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    // The stand-in reward video shows on the activity handed to showAd.
    public void setRewardVideoActivity(Activity rewardVideoActivity) {
    }
}
