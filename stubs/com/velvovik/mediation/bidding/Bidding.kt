// Stand-in for the mediation SDK's bidding: its units, bids and auction notices.
package com.velvovik.mediation.bidding

import android.os.SystemClock
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationInfo
import org.json.JSONObject

class BidRequest

class BidResponse(val price: Double)

class AuctionNotice(val isWon: Boolean, val price: Double, val network: String, val reason: Int) {
    val answers = mutableListOf<String?>()

    fun response(json: JSONObject?) { answers += json?.toString() }
}

abstract class BiddingUnit(val size: Int, data: MediationInfo, val placementId: String) {
    val type = data.type
    var agent: MediationAgent? = null
    var bid: BidResponse? = null
    private var bidAt = 0L
    val isExpired get() = SystemClock.elapsedRealtime() - bidAt > 1_800_000

    open fun isAdCached() = bid != null && !isExpired
    abstract fun initAgent(): MediationAgent
    abstract fun bid(request: BidRequest)
    abstract fun sendNotice(notice: AuctionNotice)

    fun initAgentOnBidRequest(agent: MediationAgent) {
        this.agent = agent
        (agent as? MediationBannerAgent)?.sizeId = size and 7
    }

    fun setSelfLoadListenerFor(agent: MediationAgent) { agent.loadListener = this }

    open fun onLoaded(adBase: MediationAgent) { bidAt = SystemClock.elapsedRealtime() }

    fun disposeAd() { agent?.disposeAd() }
}
