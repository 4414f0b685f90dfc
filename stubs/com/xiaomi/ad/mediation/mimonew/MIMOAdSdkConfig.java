// Stand-in for the ad SDK's init settings: the ad SDK is not part of this project. The stand-in
// SDK has no debug or staging mode, so the settings are taken and dropped.
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setStaging(boolean staging) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
