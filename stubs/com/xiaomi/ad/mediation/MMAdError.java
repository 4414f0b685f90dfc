// Stand-in for the ad SDK's error: the ad SDK is not part of this project.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = "ad error " + errorCode;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
