// Stand-in for the ad SDK's reward handed to onAdReward: the ad SDK is not part of this project.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
