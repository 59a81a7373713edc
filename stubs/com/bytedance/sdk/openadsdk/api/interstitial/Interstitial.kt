// Stand-in for the Pangle ads SDK's interstitial ads.
package com.bytedance.sdk.openadsdk.api.interstitial

import com.bytedance.sdk.openadsdk.api.*

typealias PAGInterstitialAdLoadListener = PAGLoadListener<PAGInterstitialAd>
typealias PAGInterstitialAdInteractionListener = PAGAdInteractionListener

class PAGInterstitialRequest

class PAGInterstitialAd(extra: Map<String, Any>) : PangleAd(extra) {
    companion object {
        /**
         * Unlike the Pangle SDK's loadAd, this stub ignores the request.
         */
        fun loadAd(placementId: String, request: PAGInterstitialRequest, listener: PAGInterstitialAdLoadListener) =
            PAGSdk.load(placementId, listener) { PAGInterstitialAd(it) }
    }
}
