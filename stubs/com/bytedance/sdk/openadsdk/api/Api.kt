// Stand-in for the Pangle ads SDK, an ad service: its ads, listeners and the placements it serves.
package com.bytedance.sdk.openadsdk.api

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener

interface PAGClientBidding {
    fun win(price: Double?)
    fun loss(price: Double?, reason: String?, bidder: String?)
}

interface PAGLoadListener<A> {
    fun onAdLoaded(ad: A?)
    fun onError(code: Int, message: String?)
}

interface PAGAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}

abstract class PangleAd(val mediaExtraInfo: Map<String, Any>) : PAGClientBidding {
    private var listener: PAGAdInteractionListener? = null
    var winPrice: Double? = null
    var lossNotice: String? = null
    var destroyed = false

    fun setAdInteractionListener(listener: PAGAdInteractionListener) { this.listener = listener }
    override fun win(price: Double?) { winPrice = price }
    override fun loss(price: Double?, reason: String?, bidder: String?) { lossNotice = "$price $reason $bidder" }
    fun destroy() { destroyed = true }

    /**
     * Reports showed, reward and dismissed all at once, unlike the Pangle SDK, where these follow
     * the user's viewing.
     */
    fun show(activity: Activity) {
        listener?.onAdShowed()
        (listener as? PAGRewardedAdInteractionListener)?.onUserEarnedReward(PAGRewardItem())
        listener?.onAdDismissed()
    }
}

object PAGSdk {
    lateinit var context: Context
    val placements = HashMap<String, Map<String, Any>>()
    val natives = HashMap<String, PAGNativeAdData>()

    /**
     * Calls back before returning, unlike the Pangle SDK, which loads asynchronously.
     */
    fun <A> load(placementId: String, listener: PAGLoadListener<A>, create: (Map<String, Any>) -> A) {
        val served = placements[placementId] ?: return listener.onError(20001, "No ad for $placementId")
        listener.onAdLoaded(create(served))
    }
}
