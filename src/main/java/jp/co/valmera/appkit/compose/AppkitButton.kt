/*
 * Builds Compose buttons whose taps pass through a per-button throttle, so a further tap within
 * 400 ms of a handled one is dropped. The icon buttons draw a fixed-size circular Box with a
 * centred, tinted Icon, while the text button gets its size from padding derived from the font
 * size. The eraser and undo helpers only pick an image and size, then delegate to the painter or
 * vector button. Each button calls safeClickable during composition and chains its Modifier after
 * clip and background, so the press ripple stays inside the clipped shape.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Undo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.co.valmera.appkit.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ボタンコンポーネントをまとめたユーティリティオブジェクト。
 * 連打防止（spam防止）・一貫したスタイル・各種ビットマップ/ベクターアイコン対応など
 * Kotlin/Jetpack Composeで「動作」と「見た目」をまとめて一元管理します。
 */
object AppkitButton {

    /**
     * ビットマップボタン
     * - 非同期によるクリック済み防止
     */
    @Composable
    fun painterButton(
        modifier: Modifier = Modifier,
        painter: Painter,
        imageSize: Dp = 24.dp,
        imageTint: Color = Color.White,
        buttonSize: Dp = 40.dp,
        buttonColor: Color = Color.Transparent,
        onClick: () -> Unit
    ) {
        // safeClickable uses remember, so it must run here in composition; its flag belongs to
        // this button instance, so two buttons on screen throttle independently.
        val clickHandler = safeClickable(onClick = onClick)
        Box(
            modifier = modifier
                .width(buttonSize)
                .height(buttonSize)
                .clip(CircleShape)
                .background(color = buttonColor, shape = CircleShape)
                .then(clickHandler),
            contentAlignment = Alignment.Center
        ) {
            // contentDescription is null, so accessibility services get no label for this button.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(imageSize),
                tint = imageTint
            )
        }
    }

    /**
     * ベクターアイコンボタン
     * - 非同期によるクリック済み防止
     */
    @Composable
    fun vectorButton(
        modifier: Modifier = Modifier,
        imageVector: ImageVector,
        imageSize: Dp = 24.dp,
        imageTint: Color = Color.White,
        buttonSize: Dp = 40.dp,
        buttonColor: Color = Color.Transparent,
        onClick: () -> Unit
    ) {
        // Same throttle and layout as painterButton; only the icon source differs.
        val clickHandler = safeClickable(onClick = onClick)
        Box(
            modifier = modifier
                .width(buttonSize)
                .height(buttonSize)
                .clip(CircleShape)
                .background(color = buttonColor, shape = CircleShape)
                .then(clickHandler),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = imageVector,
                contentDescription = null,
                modifier = Modifier.size(imageSize),
                tint = imageTint
            )
        }
    }

    /**
     * テキストボタン
     * - 非同期処理によるクリック済み防止
     */
    @Composable
    fun textButton(
        text: String,
        textColor: Color = Color.White,
        fontSize: Int = 18,
        buttonColor: Color = colorResource(id = R.color.appkit_primary),
        onClick: () -> Unit
    ) {
        // The text button takes no caller Modifier and no fixed size, so the Box wraps the text
        // plus the padding computed below.
        val clickHandler = safeClickable(onClick = onClick)

        // ほどよいサイズで、テキストにフィットするようにパディング
        val horizontalPadding = fontSize * 0.8
        // With the default fontSize of 18, the padding is 14.4 dp on the left and right, 5.4 dp on
        // top and 7.2 dp at the bottom.
        val verticalPadding = fontSize * 0.3
        val bottomPadding = fontSize * 0.4
        // For fontSize 18, the corner radius is 18 + 5.4 + 7.2 = 30.6 dp, which is larger than the
        // vertical padding alone.
        val shape = RoundedCornerShape((fontSize + verticalPadding + bottomPadding).dp)

        Box(
            modifier = Modifier
                .clip(shape)
                .background(color = buttonColor, shape = shape)
                .then(clickHandler),
            contentAlignment = Alignment.Center
        ) {
            // The padding values are Doubles converted with .dp, so fractional sizes are kept
            // rather than rounded to whole dp.
            Text(
                text = text,
                modifier = Modifier.padding(
                    start = horizontalPadding.dp,
                    top = verticalPadding.dp,
                    end = horizontalPadding.dp,
                    bottom = bottomPadding.dp
                ),
                color = textColor,
                fontWeight = FontWeight.Bold,
                fontSize = textSize(fontSize.dp)
            )
        }
    }

    /* ▲ここまでがボタン部分 ▲-------------------------▲-------------------------▲ */
    /* ▼ここからが各種アイコン▼-------------------------▼-------------------------▼ */

    /**
     * アイコン：消しゴムボタン
     */
    @Composable
    fun tegakiClear(
        buttonColor: Color = colorResource(id = R.color.appkit_primary),
        onClick: () -> Unit
    ) {
        // The icon is drawn at 36 dp, unlike the 24 dp default, inside the default 40 dp circle
        // with the default white tint.
        val painter = painterResource(id = R.drawable.appkit_ic_eraser_36)
        painterButton(
            painter = painter,
            imageSize = 36.dp,
            buttonColor = buttonColor,
            onClick = onClick
        )
    }

    /**
     * アイコン：アンドゥボタン
     */
    @Composable
    fun tegakiUndo(
        buttonColor: Color = colorResource(id = R.color.appkit_primary),
        onClick: () -> Unit
    ) {
        val undo = Icons.Rounded.Undo
        // The only difference from tegakiClear is the vector source; size, tint and throttle
        // follow vectorButton's defaults.
        vectorButton(
            imageVector = undo,
            imageSize = 24.dp,
            buttonColor = buttonColor,
            onClick = onClick
        )
    }

    /* ▼ここからが連打防止用機能 ▼-------------------------▼-------------------------▼ */

    /**
     * 二重タップ防止クリックリスナー（Compose用）
     * - クリック処理後にfalse、400ms後にtrue
     * - 処理中は無効化。連続クリック防止
     */
    @Composable
    fun safeClickable(
        onClick: () -> Unit
    ): Modifier {
        // Remembered state survives recomposition, so the closed gate persists across redraws
        // until the delayed reset runs.
        var isClickable by remember { mutableStateOf(true) }
        // This scope is tied to the composition, so a pending reset is cancelled if the button
        // leaves the screen.
        val coroutineScope = rememberCoroutineScope()

        return Modifier.clickable(

        ) {
            // Example: taps at 0 ms and 300 ms run onClick once; a tap at 450 ms runs it again.
            if (isClickable) {
                onClick()
                // The gate closes only after onClick returns, so any re-entrant tap raised inside
                // onClick still sees it open.
                isClickable = false
                coroutineScope.launch {
                    // The 400 ms window starts when the reset is launched, not when the tap began.
                    delay(400L)
                    isClickable = true
                }
            }
        }
    }
}
