// Stand-in for the Pangle ads SDK's banner ads.
package com.bytedance.sdk.openadsdk.api.banner

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.api.*

typealias PAGBannerAdLoadListener = PAGLoadListener<PAGBannerAd>
typealias PAGBannerAdInteractionListener = PAGAdInteractionListener

class PAGBannerSize(val width: Int, val height: Int) {
    companion object {
        val BANNER_W_320_H_50 = PAGBannerSize(320, 50)
        val BANNER_W_728_H_90 = PAGBannerSize(728, 90)
        val BANNER_W_300_H_250 = PAGBannerSize(300, 250)
    }
}

class PAGBannerRequest(val size: PAGBannerSize)

class PAGBannerAd(extra: Map<String, Any>, size: PAGBannerSize) : PangleAd(extra) {
    /**
     * A blank View with the requested size, unlike the Pangle SDK's banner view, which shows the
     * ad.
     */
    val bannerView = View(PAGSdk.context).apply { layoutParams = ViewGroup.LayoutParams(size.width, size.height) }

    companion object {
        fun loadAd(placementId: String, request: PAGBannerRequest, listener: PAGBannerAdLoadListener) =
            PAGSdk.load(placementId, listener) { PAGBannerAd(it, request.size) }
    }
}
