/*
 * Draws one character scaled to a fraction of screenWidth, which is used directly as a dp value.
 * LoupeSerifText uses 60% and a serif family, and it shifts the text up by a fifth of the size.
 * LoupeStrokeText uses 70% with the stroke-order family, shifted up by an eighth, when
 * FontSelector accepts the first character. Otherwise it shows a centered notice at 5% of the
 * width. Both turn off font padding so the offset applies to the font's own metrics.
 */
package jp.co.valmera.loupe.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.co.ss.loupe.R
import jp.co.valmera.appkit.compose.textSize
import jp.co.valmera.appkit.services.AppkitFontFamily
import jp.co.valmera.appkit.services.FontSelector
import kotlin.math.floor

@Composable
fun LoupeSerifText(target: String, screenWidth: Int) {
    // For screenWidth 400 this gives 240.dp, and the offset is -48.dp.
    val fontSize = floor(screenWidth * 0.6).toFloat().dp

    Text(
        text = target,
        modifier = Modifier.offset(y = -(fontSize / 5)),
        color = colorResource(id = R.color.appkit_text_primary),
        fontSize = textSize(fontSize),
        fontFamily = FontSelector.family(AppkitFontFamily.HanSerif),
        style = LocalTextStyle.current.merge(
            TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
        )
    )
}

@Composable
fun LoupeStrokeText(target: String, screenWidth: Int) {
    // For screenWidth 400 this gives 280.dp, and the offset is -35.dp.
    val fontSize = floor(screenWidth.toDouble() * 0.7).toFloat().dp

    // Only the first character is checked, so target must not be empty.
    if (FontSelector.isStrokeOrderChar(target[0])) {
        Text(
            text = target,
            modifier = Modifier.offset(y = -(fontSize / 8)),
            color = colorResource(id = R.color.appkit_gray_light),
            fontSize = textSize(fontSize),
            fontFamily = FontSelector.family(AppkitFontFamily.StrokeOrder),
            style = LocalTextStyle.current.merge(
                TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
            )
        )
    } else {
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // For screenWidth 400 the notice is 20.dp.
            val size = floor(screenWidth.toDouble() * 0.05).toFloat().dp

            // The notice says this character cannot be shown in the stroke-order font.
            Text(
                text = "この漢字は筆順フォントで\n表示できません",
                fontSize = textSize(size),
                textAlign = TextAlign.Center
            )
        }
    }
}
