/*
 * Lets helpers and tests reach the Pangle ad an agent holds.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd

interface PangleAdProvider {
    var pangleAd: PangleAd?
}
