// Stand-in for the mediation SDK's main-thread handler.
package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper

object CASHandler {
    fun main(delay: Long, block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed(block, delay)
    }
}
