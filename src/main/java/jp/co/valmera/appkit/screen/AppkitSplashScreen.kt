/*
 * Draws a full-screen white splash screen with Jetpack Compose: a version label in the top-right
 * corner, a centered logo, and a spinner with a loading caption near the bottom while the model
 * reports loading. ContentHost is the public entry point. It hands the screen model to the private
 * Content, which reads the model's splashUiState to decide whether the loading block appears.
 */
package jp.co.valmera.appkit.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.compose.toFontSize
import jp.co.valmera.appkit.services.AppkitInfoService
import style.AppkitTypography

/**
 * Callers reach the layout only through ContentHost, since Content is private.
 */
object AppkitSplashScreen {

    @Composable
    private fun Content(model: AppkitSplashScreenModel) {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // The label comes from AppkitInfoService each time this box recomposes, and the Text
            // puts it at the top end with 8dp of padding.
            val versionText = AppkitInfoService.getVersionLabel()
            Text(
                text = versionText,
                modifier = Modifier.padding(8.dp).align(Alignment.TopEnd),
                color = Color.Black,
                fontSize = AppkitTypography.infoTextSize().toFontSize(),
                fontStyle = FontStyle.Italic
            )
            // widthIn caps the logo at 600dp, and FillWidth scales the drawing to the width it
            // gets while keeping its aspect ratio.
            Image(
                painter = painterResource(R.drawable.appkit_splash_logo),
                contentDescription = "logo",
                modifier = Modifier.widthIn(max = 600.dp).align(Alignment.Center),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillWidth
            )
            // The UI state is read on each composition, so the indicator shows only while
            // isLoading is true.
            val uiState = model.splashUiState
            if (uiState.isLoading) {
                // The Column sits at the bottom center, lifted 20dp from the edge, and stacks the
                // spinner above its caption.
                Column(
                    modifier = Modifier.padding(bottom = 20.dp).align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Modifier order matters here: size(40.dp) comes before padding(4.dp), so the
                    // ring draws in a 32dp area inside a 40dp slot.
                    CircularProgressIndicator(
                        modifier = Modifier.size(40.dp).padding(4.dp),
                        color = Color.Black,
                        strokeWidth = 3.dp
                    )
                    Text(
                        text = stringResource(R.string.appkit_now_loading),
                        color = Color.Black,
                        fontSize = AppkitTypography.loadingTextSize().toFontSize(),
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    /**
     * Passes the model through unchanged.
     */
    @Composable
    fun ContentHost(screenModel: AppkitSplashScreenModel) {
        Content(screenModel)
    }

}
