/*
 * Runs a client-side bid for one Pangle placement: bid builds the agent for the ad type and starts
 * its load, and onLoaded turns the loaded ad's extra info into a price. sendNotice then reports
 * the auction outcome to the Pangle ad through PAGClientBidding and answers the notice on every
 * path. The agent field links these steps, so onLoaded and sendNotice act on whatever the latest
 * bid created.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.AuctionNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.bidding.BiddingUnit

import java.util.Locale

import org.json.JSONObject

class PangleBiddingUnit(
    size: Int,
    data: MediationInfo,
    slotId: String
) : BiddingUnit(size, data, slotId) {
    // Flag 8 selects the native banner agent for banner requests
    private val nativeBanner = (size and 8) == 8

    override fun isAdCached(): Boolean {
        // Both the unit and its current agent must report a cached ad; with no agent the result is
        // false.
        return super.isAdCached() && agent?.isAdCached() == true
    }

    override fun initAgent(): MediationAgent {
        // Returns the agent created by bid; calling this before any bid throws.
        return agent ?: throw NullPointerException()
    }

    override fun bid(request: BidRequest) {
        val newAgent: MediationAgent = when (type) {
            1 -> {
                // Example: size 9 has the 8 bit set, so a banner bid uses PangleNativeBannerAgent.
                if (nativeBanner) PangleNativeBannerAgent(placementId)
                else PangleBannerAgent(placementId)
            }
            2 -> PangleInterstitialAgent(placementId)
            4 -> PangleRewardedAgent(placementId)
            else -> throw NotImplementedError()
        }
        // The agent is set up before beginRequest, so any callback from the request finds it
        // already registered.
        initAgentOnBidRequest(newAgent)
        setSelfLoadListenerFor(newAgent)
        newAgent.beginRequest()
    }

    override fun onLoaded(adBase: MediationAgent) {
        // Results from agents replaced by a later bid are dropped.
        if (agent != adBase) return
        val pangle = (adBase as? PangleAdProvider)?.pangleAd
        if (pangle == null) {
            adBase.onAdFailedToLoad("Ad id null", 0)
        } else {
            val data = pangle.mediaExtraInfo
            if (data.isNullOrEmpty()) {
                adBase.onAdFailedToLoad("Not bidding placement", 6)
            } else {
                // A missing or non-numeric price gives a bid of 0.0; an Integer 2 becomes 2.0.
                bid = BidResponse((data["price"] as? Number)?.toDouble() ?: 0.0)
                super.onLoaded(adBase)
            }
        }
    }

    override fun sendNotice(notice: AuctionNotice) {
        val bidClient = (agent as? PangleAdProvider)?.pangleAd as? PAGClientBidding
        if (bidClient == null) {
            notice.response(JSONObject().put("error", "Bid client is null"))
            return
        }
        if (notice.isWon) {
            bidClient.win(notice.price)
            notice.response(null)
            return
        }
        // A loss is reported to Pangle only once the unit has expired, and the ad is then
        // disposed; otherwise the notice is only answered.
        if (isExpired) {
            val network = when (notice.network) {
                "AdMob" -> "admob"
                "Facebook" -> "fan"
                "IronSource" -> "is"
                "AppLovin" -> "applovin"
                else -> notice.network.lowercase(Locale.ENGLISH)
            }
            bidClient.loss(
                notice.price, when (notice.reason) {
                    2 -> "2"
                    100 -> "100"
                    // Reasons 102 and 103 both report "102"; any unlisted reason reports "1".
                    102, 103 -> "102"
                    else -> "1"
                }, network
            )
            disposeAd()
        }
        notice.response(null)
    }
}
