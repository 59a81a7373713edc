package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.velvovik.mediation.MediationAgent

object PangleAgentHelper {
    fun <T> acceptLoadedAd(agent: T, ad: PangleAd?): Boolean where T : MediationAgent, T : PangleAdProvider {
        if (ad == null) {
            agent.onAdFailedToLoad("Loaded ad is null", 0)
            return false
        }
        agent.pangleAd = ad
        return true
    }

    fun handleError(agent: MediationAgent, code: Int, message: String?) {
        // Pangle's no fill (20001) is the mediation's no fill (3); any other error is code 0.
        agent.onAdFailedToLoad(message, if (code == 20001) 3 else 0)
    }
}
