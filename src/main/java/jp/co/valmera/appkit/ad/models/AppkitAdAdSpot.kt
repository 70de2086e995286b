/*
 * Ad spot holding two string resource ids. adUnitId is resolved once, at construction, and uses
 * the debug resource when the app reports debug mode.
 */
package jp.co.valmera.appkit.ad.models

import util.ResourceUtils
import jp.co.valmera.appkit.services.AppkitInfoService

data class AppkitAdAdSpot(val resourceId: Int, val debugResourceId: Int) {
    val adUnitId: String

    init {
        this.adUnitId = if (AppkitInfoService.getIsDebug()) {
            ResourceUtils.getString(debugResourceId)
        } else {
            ResourceUtils.getString(resourceId)
        }
    }
}
