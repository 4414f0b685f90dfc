// Stand-in for the ad SDK's init callback: the ad SDK is not part of this project.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
