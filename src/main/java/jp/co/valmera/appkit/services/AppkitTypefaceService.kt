/*
 * Pairs each typeface with a display title and asset path. HAN_SERIF has an empty title, and the
 * two Noto Serif entries share one title.
 */
package jp.co.valmera.appkit.services

class AppkitTypefaceService {
    enum class TYPE( val title:String, val path:String) {
        STROKE_ORDER("筆順", "fonts/kanjistroke.ttf"),
        HAN_SERIF("", "fonts/SourceHanSerifJP.otf"),
        NotoSerifJP("明朝体", "fonts/NotoSerifJP-Regular.otf"),
        NotoSerifJPMedium("明朝体", "fonts/NotoSerifJP-Medium.otf"),
        NotoSansJP("ゴシック", "fonts/NotoSansJP-Regular.otf"),
    }
}
