// Stand-in for the Pangle ads SDK's native ads.
package com.bytedance.sdk.openadsdk.api.nativeAd

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.api.*

typealias PAGNativeAdLoadListener = PAGLoadListener<PAGNativeAd>
typealias PAGNativeAdInteractionListener = PAGAdInteractionListener

class PAGNativeRequest

class PAGImageItem(val imageUrl: String?)

data class PAGNativeAdData(
    val title: String? = null,
    val description: String? = null,
    val buttonText: String? = null,
    val icon: PAGImageItem? = null,
    val mediaType: PAGNativeMediaType = PAGNativeMediaType.PAGNativeMediaTypeImage
) {
    val mediaView: View? = View(PAGSdk.context)
    val adLogoView: View? = View(PAGSdk.context)

    enum class PAGNativeMediaType { PAGNativeMediaTypeImage, PAGNativeMediaTypeVideo }
}

class PAGNativeAd(extra: Map<String, Any>, val nativeAdData: PAGNativeAdData) : PangleAd(extra) {
    fun registerViewForInteraction(container: ViewGroup, clickViews: List<View>, creativeViews: List<View>,
        dislikeView: View?, listener: PAGNativeAdInteractionListener) {
        // Only sets click listeners on clickViews and creativeViews; container and dislikeView go
        // unused, unlike the Pangle SDK, which also reports impressions.
        for (view in clickViews + creativeViews) view.setOnClickListener { listener.onAdClicked() }
    }

    companion object {
        fun loadAd(placementId: String, request: PAGNativeRequest, listener: PAGNativeAdLoadListener) =
            PAGSdk.load(placementId, listener) { PAGNativeAd(it, PAGSdk.natives[placementId]?.copy() ?: PAGNativeAdData()) }
    }
}
