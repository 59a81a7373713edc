// Stand-in for the Pangle ads SDK's rewarded ads.
package com.bytedance.sdk.openadsdk.api.reward

import com.bytedance.sdk.openadsdk.api.*

typealias PAGRewardedAdLoadListener = PAGLoadListener<PAGRewardedAd>

interface PAGRewardedAdInteractionListener : PAGAdInteractionListener {
    fun onUserEarnedReward(item: PAGRewardItem?)
    fun onUserEarnedRewardFail(code: Int, message: String?)
}

/**
 * Holds no reward name or amount, unlike the Pangle SDK's reward item.
 */
class PAGRewardItem

class PAGRewardedRequest

class PAGRewardedAd(extra: Map<String, Any>) : PangleAd(extra) {
    companion object {
        fun loadAd(placementId: String, request: PAGRewardedRequest, listener: PAGRewardedAdLoadListener) =
            PAGSdk.load(placementId, listener) { PAGRewardedAd(it) }
    }
}
