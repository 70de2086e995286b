/*
 * Hosts the app's Compose content in a full-screen activity that starts with system bars hidden,
 * the ad strip collapsed and a splash overlay shown while viewModel.state.isSplash is true.
 * createContentView stacks a ComposeView and a banner FrameLayout in a vertical LinearLayout,
 * storing the banner and its container in fields that the lifecycle callbacks and visibility
 * setters use. Calling showContent ends the launch phase by restoring the bars, resetting the
 * model state and revealing the ad strip. A back bar is drawn above the content only when the
 * launching intent carries a data URI.
 */
package jp.co.valmera.appkit.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import jp.co.valmera.appkit.AppkitApplication
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.ad.views.AppkitAdBannerAdView
import jp.co.valmera.appkit.compose.toFontSize
import jp.co.valmera.appkit.screen.AppkitSplashScreen
import style.AppkitTypography
import util.ResourceUtils

class AppkitComposeActivity : AppCompatActivity() {

    val viewModel: AppkitComposeActivityModel by viewModels()

    /**
     * Both fields stay null until createContentView runs, and every use goes through a safe call,
     * so earlier calls do nothing.
     */
    private var adView: AppkitAdBannerAdView? = null
    private var adContainer: FrameLayout? = null

    private fun showSystemBars() {
        // Passing true lays content out inside the bars again, undoing the edge-to-edge layout set
        // by hideSystemBars.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.statusBarColor = ResourceUtils.getColor(R.color.appkit_primary)

        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
        // The light-icon flag is read from a boolean resource, so it can vary with resource
        // qualifiers.
        controller.isAppearanceLightStatusBars = ResourceUtils.getBoolean(R.bool.isAppearanceLightStatusBars)
    }

    private fun hideSystemBars() {
        // Passing false lets content extend into the bar areas while they are hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // With this behavior, a swipe shows the bars briefly over the content without changing the
        // layout.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    private fun createContentView() : View {
        val layout = LinearLayout(this).also {
            it.orientation = LinearLayout.VERTICAL
        }

        val view = ComposeView(layout.context).apply {
            setContent {
                Column {
                    finishBar()

                    // weight(1F) gives the host all height left after finishBar, which takes no
                    // space when the intent has no data.
                    Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.TopStart) {
                        AppkitApplication.instance.ContentHost()
                    }
                }

                // Splash overlay drawn above the content while the model asks for it
                if (viewModel.state.isSplash) {
                    // This call sits inside the composition, so it runs each time this block
                    // recomposes while isSplash is true.
                    viewModel.splashScreenModel.startSplash(this@AppkitComposeActivity)

                    AppkitSplashScreen.ContentHost(
                        screenModel = viewModel.splashScreenModel
                    )
                }
            }
        }

        // A height of 0 with weight 1 makes the ComposeView fill whatever the banner strip leaves,
        // keeping the banner at the bottom.
        layout.addView(view, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
        ).also {
            it.weight = 1F
        })

        val frameLayout = FrameLayout(layout.context)
        // The ad service puts the banner into frameLayout and returns it, and it is kept for
        // pause, resume and destroy.
        adView = AppkitAdService.instance.setAdaptiveBannerAdView(frameLayout)
        adContainer = frameLayout
        layout.addView(frameLayout)
        
        return layout
    }

    @Composable
    fun finishBar() {
        // A non-null intent URI is the only condition for the bar, and it also supplies the
        // app_name label.
        val data = intent.data
        if (data != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.appkit_primary))
                    .zIndex(9F)
                    .padding(start = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.clickable {
                        // Tapping the icon or the label closes only this activity.
                        finish()
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.ArrowLeft,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(R.color.appkit_navigation_tint),
                    )

                    // If the app_name parameter is absent, the generic previous-app label is used
                    // instead.
                    // getQueryParameter already decodes the value.
                    val appName = data.getQueryParameter("app_name")
                        ?: ResourceUtils.getString(R.string.appkit_previous_app)

                    Text(
                        text = stringResource(R.string.appkit_back_to_s, appName),
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .offset(x = (-4).dp, y = (-1).dp),
                        color = colorResource(R.color.appkit_navigation_tint),
                        fontSize = AppkitTypography.navigationLabel().toFontSize()
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ad container is hidden only after setContentView, because adContainer is assigned
        // inside createContentView.
        hideSystemBars()
        viewModel.refreshInfo()
        setContentView(createContentView())
        setAdContainerVisible(false)
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy, just as it is paused before
        // super.onPause and resumed after super.onResume.
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    fun showContent() {
        showSystemBars()
        viewModel.resetState()
        setAdContainerVisible(true)
    }

    /**
     * INVISIBLE keeps the banner's space, whereas setAdContainerVisible(false) uses GONE so the
     * whole strip collapses and the ComposeView gets the full height.
     */
    fun setAdVisible(visible: Boolean) {
        adView?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    fun setAdContainerVisible(visible: Boolean) {
        adContainer?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
