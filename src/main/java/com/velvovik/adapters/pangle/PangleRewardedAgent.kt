/*
 * Loads and shows a Pangle rewarded ad and relays its lifecycle to the mediation agent base:
 * accepted loads report loaded, show and dismiss map to shown and closed, and an earned reward
 * reports completion. Errors go through PangleAgentHelper, while a failed reward is ignored.
 */
package com.velvovik.adapters.pangle

import android.app.Activity

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.velvovik.mediation.MediationAgent

class PangleRewardedAgent(slotId: String) : MediationAgent(slotId),
    PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener, PangleAdProvider {

    override var pangleAd: PangleAd? = null

    override fun isAdCached(): Boolean {
        // Cached only while the base agrees and a Pangle ad is still held, so disposeAd makes this
        // false.
        return super.isAdCached() && pangleAd != null
    }

    override fun disposeAd() {
        super.disposeAd()
        pangleAd = null
    }

    override fun requestAd() {
        PAGRewardedAd.loadAd(placementId, PAGRewardedRequest(), this)
    }

    override fun showAd(activity: Activity) {
        val ad = pangleAd as? PAGRewardedAd
        if (ad == null) {
            // Without a rewarded ad the base is told the ad is not ready, and nothing is shown.
            onAdNotReadyToShow()
        } else {
            // The listener is attached just before show, so show, dismiss and reward callbacks
            // reach this agent.
            ad.setAdInteractionListener(this)
            ad.show(activity)
        }
    }

    // Pangle Ad Listeners
    override fun onAdLoaded(ad: PAGRewardedAd?) {
        if (PangleAgentHelper.acceptLoadedAd(this, ad)) {
            super.onAdLoaded()
        }
    }

    override fun onAdShowed() {
        super.onAdShown()
    }

    override fun onAdDismissed() {
        super.onAdClosed()
    }

    override fun onUserEarnedReward(item: PAGRewardItem?) {
        super.onAdCompleted()
    }

    override fun onUserEarnedRewardFail(code: Int, message: String?) {}

    override fun onError(code: Int, message: String?) {
        PangleAgentHelper.handleError(this, code, message)
    }
}
