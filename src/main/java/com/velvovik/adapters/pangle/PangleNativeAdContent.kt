/*
 * Wraps a loaded Pangle native ad as mediation native content: the constructor copies its text,
 * icon and media flags, trackView registers a rendered CASNativeView for clicks, and the create
 * methods hand out the ad's logo and media views. After destroy drops the ad, both create methods
 * return null and trackView throws.
 */
package com.velvovik.adapters.pangle

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.velvovik.mediation.MediationNativeAdContent
import com.velvovik.sdk.nativead.CASNativeView

import kotlin.math.roundToInt

class PangleNativeAdContent(
    ad: PAGNativeAd,
    private val interactionListener: PAGNativeAdInteractionListener
) : MediationNativeAdContent() {

    private var nativeAd: PAGNativeAd? = ad

    init {
        val data = ad.nativeAdData
        headline = data.title
        body = data.description
        callToAction = data.buttonText
        // A null icon or image URL leaves iconUri null.
        iconUri = data.icon?.imageUrl?.let { Uri.parse(it) }
        adLabel = null
        isHasVideoContent = data.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo
        mediaContentHeightRequired = 0
        hasMediaContent = data.mediaView != null
    }

    override fun trackView(view: CASNativeView) {
        val ad = nativeAd ?: throw UnsupportedOperationException()
        val clickableViews = view.clickableViews
        // The media view's first child is added to the clickable views, so taps on the media
        // content count as clicks.
        view.mediaView?.getChildAt(0)?.run { clickableViews.add(this) }
        // Only the call-to-action view, when present, is passed as a creative view.
        val creativeViews = listOfNotNull(view.callToActionView)

        ad.registerViewForInteraction(
            view,
            clickableViews,
            creativeViews,
            null,
            interactionListener
        )
    }

    override fun createAdChoicesContentView(context: Context): View? {
        val adLogo = nativeAd?.nativeAdData?.adLogoView
        if (adLogo != null) {
            // The logo is sized 25 by 15 density-independent pixels; at density 2.0 that is 50 by
            // 30 pixels.
            val scale = context.resources.displayMetrics.density
            adLogo.layoutParams = FrameLayout.LayoutParams(
                (25f * scale).roundToInt(),
                (15f * scale).roundToInt()
            )
        }
        return adLogo
    }

    override fun createMediaContentView(context: Context): View? {
        return nativeAd?.nativeAdData?.mediaView
    }

    override fun destroy() {
        nativeAd = null
    }
}
