/*
 * Groups three banner composables, each drawing one drawable resource across the full available
 * width; they differ only in which drawable they load, so a layout change to one Image call leaves
 * the three out of step unless repeated.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import jp.co.valmera.appkit.R

object AppkitReview {
    @Composable
    fun BannerBlue() {
        // A null contentDescription gives accessibility services nothing to announce, and Crop
        // keeps the aspect ratio while clipping whatever exceeds the bounds.
        Image(
            painter = painterResource(R.drawable.appkit_review_blue),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
    }

    @Composable
    fun BannerGreen() {
        Image(
            painter = painterResource(R.drawable.appkit_review_green),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
    }

    @Composable
    fun BannerYellow() {
        Image(
            painter = painterResource(R.drawable.appkit_review_yellow),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
    }
}
