/*
 * Loads a Pangle banner sized from sizeId, exposes its view to the mediation banner base, and
 * destroys it on disposal. Load results arrive through the listener methods, which defer
 * acceptance and error handling to PangleAgentHelper, and pangleAd holds the ad that getView and
 * disposeAd read.
 */
package com.velvovik.adapters.pangle

import android.view.View

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.velvovik.mediation.MediationBannerAgent

class PangleBannerAgent(slotId: String) : MediationBannerAgent(slotId),
    PAGBannerAdLoadListener, PAGBannerAdInteractionListener, PangleAdProvider {

    override var pangleAd: PangleAd? = null

    override fun getView(): View? = (pangleAd as? PAGBannerAd)?.bannerView

    override fun disposeAd() {
        super.disposeAd()
        // The ad is read before pangleAd is cleared; reversing the two steps would pass null on.
        destroyMainThread(pangleAd)
        pangleAd = null
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // Only banner ads get destroyed here; any other target gets just the base handling.
        if (target is PAGBannerAd) {
            target.destroy()
        }
    }

    override fun requestAd() {
        PAGBannerAd.loadAd(
            placementId,
            PAGBannerRequest(
                when (sizeId) {
                    // Any sizeId other than 1 or 2, including 0, falls back to 320x50.
                    1 -> PAGBannerSize.BANNER_W_728_H_90
                    2 -> PAGBannerSize.BANNER_W_300_H_250
                    else -> PAGBannerSize.BANNER_W_320_H_50
                }
            ), this
        )
    }

    // Pangle Ad Listeners
    override fun onAdLoaded(ad: PAGBannerAd?) {
        if (PangleAgentHelper.acceptLoadedAd(this, ad)) {
            // Attached only to accepted ads, so their show and dismiss callbacks come back to this
            // agent, where both are ignored.
            ad?.setAdInteractionListener(this)
            super.onAdLoaded()
        }
    }

    override fun onAdShowed() {}

    override fun onAdDismissed() {}

    override fun onError(code: Int, message: String?) {
        PangleAgentHelper.handleError(this, code, message)
    }
}
