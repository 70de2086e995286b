package jp.co.valmera.appkit.services

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import jp.co.valmera.appkit.AppkitApplication

/**
 * Fonts from the app's assets, each loaded once.
 */
object FontSelector {
    private val families = mutableMapOf<AppkitFontFamily, FontFamily>()

    private val strokeOrderPaint by lazy {
        Paint().apply {
            typeface = Typeface.createFromAsset(AppkitApplication.instance.assets, AppkitFontFamily.StrokeOrder.path)
        }
    }

    fun family(font: AppkitFontFamily): FontFamily {
        return families.getOrPut(font) {
            FontFamily(Font(font.path, AppkitApplication.instance.assets))
        }
    }

    /**
     * True when the stroke-order font has a glyph for the character.
     */
    fun isStrokeOrderChar(char: Char): Boolean {
        return strokeOrderPaint.hasGlyph(char.toString())
    }
}
