// Stand-in for the mediation SDK, the adapter's host: its agents and native ad content.
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.CASHandler
import com.velvovik.sdk.nativead.CASNativeView

class MediationInfo(val type: Int)

abstract class MediationAgent(val placementId: String) {
    val events = mutableListOf<String>()
    var loadListener: BiddingUnit? = null
    private var loaded = false

    fun beginRequest() = requestAd()
    abstract fun requestAd()

    open fun onAdLoaded() {
        loaded = true
        events += "loaded"
        loadListener?.onLoaded(this)
    }

    open fun onAdFailedToLoad(message: String?, code: Int) {
        loaded = false
        events += "failed $code: $message"
        loadListener?.bid = null
    }

    open fun onAdShown() { events += "shown" }
    open fun onAdClicked() { events += "clicked" }
    open fun onAdClosed() { events += "closed" }
    open fun onAdCompleted() { events += "completed" }
    open fun onAdNotReadyToShow() { events += "not ready" }
    open fun isAdCached() = loaded
    open fun disposeAd() { loaded = false }
    open fun showAd(activity: Activity) = onAdNotReadyToShow()

    fun destroyMainThread(target: Any?) {
        if (target != null) CASHandler.main(0) { onDestroyMainThread(target) }
    }

    open fun onDestroyMainThread(target: Any) {}

    companion object {
        lateinit var context: Context
    }
}

abstract class MediationBannerAgent(slotId: String) : MediationAgent(slotId) {
    var sizeId = 0
    val size get() = when (sizeId) { 1 -> Size(728, 90); 2 -> Size(300, 250); else -> Size(320, 50) }
    abstract fun getView(): View?
}

abstract class MediationNativeAdContent {
    var headline: String? = null
    var body: String? = null
    var callToAction: String? = null
    var iconUri: Uri? = null
    var adLabel: String? = null
    var isHasVideoContent = false
    var mediaContentHeightRequired = 0
    var hasMediaContent = false

    abstract fun trackView(view: CASNativeView)
    abstract fun createAdChoicesContentView(context: Context): View?
    abstract fun createMediaContentView(context: Context): View?
    abstract fun destroy()

    fun loadAdToView(agent: MediationAgent, size: Size): CASNativeView? = try {
        val context = MediationAgent.context
        CASNativeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(size.width, size.height)
            for (text in listOf(headline, body)) clickableViews += TextView(context).also { it.text = text }
            callToActionView = Button(context).also { it.text = callToAction }
            mediaView = FrameLayout(context)
            if (hasMediaContent) createMediaContentView(context)?.let { mediaView?.addView(it) }
            (clickableViews + listOfNotNull(callToActionView, mediaView, createAdChoicesContentView(context))).forEach { addView(it) }
            trackView(this)
            agent.onAdLoaded()
        }
    } catch (e: RuntimeException) {
        agent.onAdFailedToLoad(e.toString(), 0)
        null
    }
}
