/*
 * Builds the enter transition for a navigation host. Incoming content slides into the container
 * moving leftward, timed by a tween that lasts durationMillis milliseconds.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal class AppkitNavigationHostEnterLeft(private val durationMillis: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // Left means the content starts past the right edge and moves left into place. The tween
        // uses its default easing and no delay.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(durationMillis)
        )
    }
}
