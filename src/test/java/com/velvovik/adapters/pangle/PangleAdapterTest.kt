/*
 * Checks PangleBiddingUnit and its agents against the stub SDKs on Robolectric. Setup sets both
 * lateinit contexts and adds three placements: "p" priced 1.5, "unpriced" with no extras, and
 * "text" whose price is a string. Most tests bid through bidUnit, whose load finishes before it
 * returns. They then compare prices, views, the agent's event log, or the win and loss calls
 * recorded on the ad that adOf fetches. Time cases jump the looper 31 minutes, past the 30-minute
 * bid expiry.
 */
package com.velvovik.adapters.pangle

import android.app.Activity
import android.net.Uri
import android.widget.TextView
import com.bytedance.sdk.openadsdk.api.PAGSdk
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.AuctionNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.sdk.nativead.CASNativeView
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class PangleAdapterTest {
    private fun bidUnit(type: Int, size: Int = 0, slot: String = "p") =
        PangleBiddingUnit(size, MediationInfo(type), slot).apply { bid(BidRequest()) }

    private fun adOf(unit: PangleBiddingUnit) = (unit.agent as PangleAdProvider).pangleAd!!

    @Before
    fun startHost() {
        PAGSdk.context = RuntimeEnvironment.getApplication()
        MediationAgent.context = PAGSdk.context
        PAGSdk.placements += mapOf("p" to mapOf("price" to 1.5), "unpriced" to emptyMap(), "text" to mapOf("price" to "high"))
    }

    @Test
    fun bannerBidsWithItsSizedViewAndIsDestroyedOnDispose() {
        // sizeId 0, 1 and 2 must give 320x50, 728x90 and 300x250, the sizes
        // MediationBannerAgent.size returns.
        for ((sizeId, size) in listOf(0 to (320 to 50), 1 to (728 to 90), 2 to (300 to 250))) {
            val unit = bidUnit(1, sizeId)
            val banner = adOf(unit) as PAGBannerAd
            val view = (unit.agent as PangleBannerAgent).getView()!!
            assertEquals(listOf(1.5, banner.bannerView, size), listOf(unit.bid?.price, view, view.layoutParams.run { width to height }))
            unit.disposeAd()
            // Destruction is expected through a posted main-thread task, so the looper runs before
            // destroyed is read.
            idleMainLooper()
            assertEquals(true, banner.destroyed)
        }
    }

    @Test
    fun nativeBannerRendersTracksAndReportsClicks() {
        PAGSdk.natives["p"] = PAGNativeAdData("Title", "Body", "Install")
        // 8 or 2 is 10, and 10 and 7 is sizeId 2, which is why the native view is expected at
        // 300x250.
        val unit = bidUnit(1, 8 or 2)
        idleMainLooper(10, MILLISECONDS)
        val agent = unit.agent as PangleNativeBannerAgent
        val view = agent.getView() as CASNativeView
        val data = (adOf(unit) as PAGNativeAd).nativeAdData
        view.callToActionView?.performClick()
        assertEquals(
            listOf(1.5, 300 to 250, "Title", data.mediaView, 25 to 15, listOf("loaded", "clicked")),
            listOf(unit.bid?.price, view.layoutParams.run { width to height }, (view.clickableViews[0] as TextView).text,
                view.mediaView?.getChildAt(0), data.adLogoView?.layoutParams?.run { width to height }, agent.events)
        )
    }

    /**
     * The dispose between the two shows clears the held ad, so the second show must log not ready.
     */
    private fun showTwice(type: Int): List<String> {
        val agent = bidUnit(type).initAgent()
        agent.showAd(Activity())
        agent.disposeAd()
        agent.showAd(Activity())
        return agent.events
    }

    @Test
    fun interstitialShowsAndCloses() {
        assertEquals(listOf("loaded", "shown", "closed", "not ready"), showTwice(2))
    }

    @Test
    fun rewardedShowsCompletesAndCloses() {
        // The stub's show calls the reward callback between showed and dismissed, and that
        // callback is expected as completed.
        assertEquals(listOf("loaded", "shown", "completed", "closed", "not ready"), showTwice(4))
    }

    @Test
    fun noticesReachTheAdAndAnswer() {
        val unit = bidUnit(4)
        val ad = adOf(unit)
        val win = AuctionNotice(true, 1.0, "AdMob", 0)
        val loss = AuctionNotice(false, 0.5, "AdMob", 2)
        // Within the window the win reaches the ad, the loss does not, and the unit stays cached.
        // After expiry the loss reaches the ad and the late win gets an error answer, while every
        // other notice gets a null answer.
        unit.sendNotice(win)
        unit.sendNotice(loss)
        assertEquals(listOf(1.0, null, true), listOf(ad.winPrice, ad.lossNotice, unit.isAdCached()))
        idleMainLooper(31, MINUTES)
        unit.sendNotice(loss)
        unit.sendNotice(win)
        assertEquals(listOf(null, """{"error":"Bid client is null"}""", null, null), win.answers + loss.answers)
        // Each loop bids a fresh interstitial, lets it expire and sends one loss, for example 103
        // with AppLovin is expected as 102 applovin and 7 with Other as 1 other.
        val told = mapOf(100 to "Facebook", 102 to "IronSource", 103 to "AppLovin", 7 to "Other").map { (reason, network) ->
            val expired = bidUnit(2)
            idleMainLooper(31, MINUTES)
            adOf(expired).also { expired.sendNotice(AuctionNotice(false, 0.5, network, reason)) }.lossNotice
        }
        assertEquals(listOf("0.5 2 admob", "0.5 100 fan", "0.5 102 is", "0.5 102 applovin", "0.5 1 other"), listOf(ad.lossNotice) + told)
    }

    @Test
    fun loadFailuresLeaveNoBid() {
        // "missing" has no placement, so the stub reports 20001 and the helper turns it into code
        // 3; both failures clear the bid.
        val units = listOf(bidUnit(2, slot = "missing"), bidUnit(4, slot = "unpriced"))
        assertEquals(
            listOf("failed 3: No ad for missing", "failed 6: Not bidding placement", null, null, false, false),
            units.map { it.agent!!.events.last() } + units.map { it.bid } + units.map { it.isAdCached() }
        )
        // An agent with no unit still logs failures: a null ad and a non-20001 error both give
        // code 0.
        val agent = PangleRewardedAgent("p")
        agent.onAdLoaded(null)
        agent.onError(40000, "Bad request")
        assertEquals(listOf(null, "failed 0: Loaded ad is null", "failed 0: Bad request"), listOf(agent.pangleAd) + agent.events)
    }

    @Test
    fun unitRejectsEarlyInitUnknownTypesAndStaleAgents() {
        // initAgent before any bid is expected to throw, as is a type 3 unit; the string price
        // "high" is expected to bid 0.0.
        assertThrows(NullPointerException::class.java) { PangleBiddingUnit(0, MediationInfo(1), "p").initAgent() }
        assertThrows(NotImplementedError::class.java) { bidUnit(3) }
        val unit = bidUnit(4, slot = "text")
        assertEquals(0.0, unit.bid?.price)
        val stale = unit.initAgent()
        PAGSdk.placements["text"] = mapOf("price" to 5.0)
        unit.bid(BidRequest())
        // A late onLoaded from the stale agent must not disturb the 5.0 bid made after it.
        unit.onLoaded(stale)
        assertEquals(5.0, unit.bid?.price)
    }

    @Test
    fun nativeContentReadsIconAndVideoAndStopsAfterDestroy() {
        // The three contents have no icon, an icon with a null URL, and a video with an icon path.
        val (none, blank, video) = listOf(PAGNativeAdData(), PAGNativeAdData(icon = PAGImageItem(null)),
            PAGNativeAdData(icon = PAGImageItem("i.png"), mediaType = PAGNativeMediaTypeVideo)).map { PangleNativeAdContent(PAGNativeAd(emptyMap(), it), PangleNativeBannerAgent("p")) }
        assertEquals(listOf(null, null, Uri.parse("i.png"), false, true), listOf(none.iconUri, blank.iconUri, video.iconUri, none.isHasVideoContent, video.isHasVideoContent))
        video.destroy()
        // After destroy, trackView is expected to throw and both view factories to return null.
        assertThrows(UnsupportedOperationException::class.java) { video.trackView(CASNativeView(PAGSdk.context)) }
        assertEquals(listOf(null, null), listOf(video.createAdChoicesContentView(PAGSdk.context), video.createMediaContentView(PAGSdk.context)))
    }
}
