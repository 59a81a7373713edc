/*
 * Adapts a Pangle interstitial to the mediation agent lifecycle. requestAd asks PAGInterstitialAd
 * to load placementId with this agent as listener. The load callback stores the ad through
 * PangleAgentHelper and only then reports loaded. showAd attaches this agent as interaction
 * listener before showing, so the show and dismiss callbacks turn into onAdShown and onAdClosed.
 * The held ad is half of the cached check, and disposeAd clears it, after which showAd reports not
 * ready.
 */
package com.velvovik.adapters.pangle

import android.app.Activity

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.velvovik.mediation.MediationAgent

class PangleInterstitialAgent(slotId: String) : MediationAgent(slotId),
    PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener, PangleAdProvider {

    override var pangleAd: PangleAd? = null

    override fun isAdCached(): Boolean {
        return super.isAdCached() && pangleAd != null
    }

    override fun disposeAd() {
        super.disposeAd()
        pangleAd = null
    }

    override fun requestAd() {
        PAGInterstitialAd.loadAd(placementId, PAGInterstitialRequest(), this)
    }

    override fun showAd(activity: Activity) {
        // The safe cast sends both a missing ad and an ad of another type down the not-ready path.
        val ad = pangleAd as? PAGInterstitialAd
        if (ad == null) {
            onAdNotReadyToShow()
        } else {
            ad.setAdInteractionListener(this)
            ad.show(activity)
        }
    }

    // Pangle Ad Listeners
    override fun onAdLoaded(ad: PAGInterstitialAd?) {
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

    override fun onError(code: Int, message: String?) {
        PangleAgentHelper.handleError(this, code, message)
    }
}
