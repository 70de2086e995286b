/*
 * Renders the three review banners stacked in a 300 dp column and samples pixels to confirm that
 * each fills the width with its own colour. Native graphics mode is set so that pixelIn reads real
 * rendered pixels.
 */
package jp.co.valmera.appkit.compose

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import jp.co.valmera.appkit.pixelIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppkitReviewTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun bannersFillTheWidthWithTheirOwnPicture() {
        compose.setContent {
            Column(Modifier.width(300.dp).testTag("banners")) {
                AppkitReview.BannerBlue()
                AppkitReview.BannerGreen()
                AppkitReview.BannerYellow()
            }
        }
        val banners = compose.onNodeWithTag("banners")
        // Each banner is taken as a third of the column's height, so the three must be of equal
        // height for the bands to line up.
        val height = banners.fetchSemanticsNode().size.height / 3
        for ((i, colour) in listOf(0xFF1E88E5, 0xFF43A047, 0xFFFCD735).withIndex()) {
            // One sample sits just inside the top of each band near the left side, and another
            // just inside the bottom near the right side.
            assertEquals(colour.toInt(), compose.pixelIn(banners, 1, i * height + 1))
            assertEquals(colour.toInt(), compose.pixelIn(banners, 298, (i + 1) * height - 2))
        }
    }
}
