/*
 * Runs the Pangle adapter end to end on Robolectric and prints the results. It fills the stub SDK
 * with placements and bids six units, whose loads call back before bid returns, then idles the
 * main looper. It prints each bid or failure, the banner and native views, and the events after a
 * click and two shows. It ends by sending a win and, after a 31-minute looper jump, a loss, then
 * prints each notice's answers and what the Pangle ad recorded.
 */
package com.velvovik.adapters.pangle

import android.app.Activity
import android.widget.TextView
import com.bytedance.sdk.openadsdk.api.PAGSdk
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.AuctionNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.sdk.nativead.CASNativeView
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class PangleExample {
    @Test
    fun run() {
        // Both contexts are lateinit and must be set before any bid, since the stub ads and native
        // views are built from them.
        PAGSdk.context = RuntimeEnvironment.getApplication()
        MediationAgent.context = PAGSdk.context
        PAGSdk.placements += mapOf("banner" to 1.2, "native" to 0.8, "interstitial" to 2.5, "rewarded" to 3.1).mapValues { mapOf("price" to it.value) }
        PAGSdk.placements["unpriced"] = emptyMap()
        PAGSdk.natives["native"] = PAGNativeAdData("Pizza", "Hot", "Order", PAGImageItem("https://ads.test/p.png"))
        // Each triple is (type, size, placement id); for banner agents size and 7 becomes sizeId,
        // so size 1 gives the 728x90 view printed below.
        val units = listOf(
            Triple(1, 1, "banner"), Triple(1, 8, "native"), Triple(2, 0, "interstitial"),
            Triple(4, 0, "rewarded"), Triple(4, 0, "unpriced"), Triple(2, 0, "unserved")
        ).map { (type, size, id) -> PangleBiddingUnit(size, MediationInfo(type), id).apply { bid(BidRequest()) } }
        idleMainLooper(10, MILLISECONDS)
        for (unit in units) println("${unit.placementId}: " + (unit.bid?.let { "bid ${it.price}" } ?: "no bid, ${unit.agent?.events}"))

        val banner = (units[0].agent as PangleBannerAgent).getView()!!.layoutParams
        println("banner view size: ${banner.width}x${banner.height}")
        val native = (units[1].agent as PangleNativeBannerAgent).getView() as CASNativeView
        println("native view texts: ${(native.clickableViews + native.callToActionView).mapNotNull { (it as? TextView)?.text }}")
        native.callToActionView?.performClick()
        units[2].agent?.showAd(Activity())
        units[3].agent?.showAd(Activity())
        for (unit in units.slice(1..3)) println("${unit.placementId} after a click or a show: ${unit.agent?.events}")

        val ads = units.slice(2..3).map { (it.agent as PangleAdProvider).pangleAd!! }
        val win = AuctionNotice(true, 2.5, "AdMob", 0).also { units[2].sendNotice(it) }
        // 31 minutes passes the 1,800,000 ms window of BiddingUnit.isExpired, so the loss below
        // reaches an expired bid.
        idleMainLooper(31, MINUTES)
        val loss = AuctionNotice(false, 3.5, "AppLovin", 103).also { units[3].sendNotice(it) }
        println("win answer ${win.answers}, ad told ${ads[0].winPrice}")
        println("loss answer after expiry ${loss.answers}, ad told ${ads[1].lossNotice}")
    }
}
