// Stand-in for the mediation SDK's native ad view.
package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class CASNativeView(context: Context) : FrameLayout(context) {
    val clickableViews = mutableListOf<View>()
    var mediaView: ViewGroup? = null
    var callToActionView: View? = null
}
