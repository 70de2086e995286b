/*
 * Maps each font choice to its asset path. The paths match those in AppkitTypefaceService.TYPE.
 */
package jp.co.valmera.appkit.services

enum class AppkitFontFamily(val path:String) {
    NotoSerifJPRegular("fonts/NotoSerifJP-Regular.otf"),
    NotoSerifJPMedium("fonts/NotoSerifJP-Medium.otf"),
    NotoSansJPRegular("fonts/NotoSansJP-Regular.otf"),
    StrokeOrder("fonts/kanjistroke.ttf"),
    HanSerif("fonts/SourceHanSerifJP.otf"),
}
