/*
 * Abstract base for a single ad unit. It carries the unit id, ad type and init, loading, loaded
 * and showing flags for subclasses, and declares loading, showing with JSON parameters and a
 * result callback, and destroying a shown ad.
 */
package com.tellefen.platforms.common.interfaces;

import com.google.gson.JsonObject;
import com.tellefen.platforms.common.ads.AdsCallback;
import com.tellefen.platforms.common.enums.AdType;

public abstract class IAdInstance {
    protected String unitid = null;
    public AdType adType = null;
    public boolean isInit = false;
    protected boolean isLoading = false;
    protected boolean isLoaded = false;
    protected boolean isShowing = false;

    public abstract void loadAds();

    public abstract void showAds(JsonObject paramsJson,AdsCallback callback);

    public abstract void destroyShowAd();
}
