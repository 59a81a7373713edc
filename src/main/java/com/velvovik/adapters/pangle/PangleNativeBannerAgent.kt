/*
 * Shows a Pangle native ad as a banner: the ad is loaded with a default request, accepted through
 * PangleAgentHelper, then rendered in a posted task into a view built by PangleNativeAdContent.
 * getView returns that view, and disposeAd clears the view, content and ad together.
 */
package com.velvovik.adapters.pangle

import android.view.View

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.sdk.base.CASHandler

class PangleNativeBannerAgent(slotId: String) : MediationBannerAgent(slotId),
    PAGNativeAdLoadListener, PAGNativeAdInteractionListener, PangleAdProvider {

    private var view: View? = null
    private var nativeContent: PangleNativeAdContent? = null

    override fun getView(): View? = view
    override var pangleAd: PangleAd? = null

    override fun disposeAd() {
        super.disposeAd()
        nativeContent = null
        view = null
        pangleAd = null
    }

    override fun requestAd() {
        PAGNativeAd.loadAd(placementId, PAGNativeRequest(), this)
    }

    // Pangle Ad Listeners
    override fun onAdLoaded(ad: PAGNativeAd?) {
        if (PangleAgentHelper.acceptLoadedAd(this, ad)) {
            // The view is built in a posted task, so getView stays null until that task has run.
            CASHandler.main(10) {
                loadNativeAd(this)
            }
        }
    }

    override fun onAdShowed() {}

    override fun onAdDismissed() {}

    override fun onError(code: Int, message: String?) {
        PangleAgentHelper.handleError(this, code, message)
    }

    companion object {
        private fun loadNativeAd(banner: PangleNativeBannerAgent) {
            // Nothing is rendered if, by the time the task runs, the ad has been cleared or is not
            // a native ad.
            val ad = banner.pangleAd as? PAGNativeAd ?: return
            // The agent itself serves as the interaction listener for the tracked views.
            val nativeContent = PangleNativeAdContent(ad, banner)
            banner.view = nativeContent.loadAdToView(banner, banner.size)
            if (banner.view != null) banner.nativeContent = nativeContent
        }
    }
}
