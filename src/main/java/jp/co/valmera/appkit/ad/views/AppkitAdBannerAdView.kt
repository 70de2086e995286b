/*
 * A base banner view: a FrameLayout whose size starts at 0 by 0 and whose load, pause, resume and
 * destroy calls do nothing unless a subclass overrides them.
 */
package jp.co.valmera.appkit.ad.views

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout

open class AppkitAdBannerAdView : FrameLayout {
    open var size = Size(0, 0)

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    open fun loadAd(isCollapsible: Boolean) {}

    open fun pause() {}
    open fun resume() {}
    open fun destroy() {}
}
