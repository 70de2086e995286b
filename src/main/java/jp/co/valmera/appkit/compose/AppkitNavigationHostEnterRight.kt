/*
 * Builds the enter transition for a navigation host. Incoming content slides into the container
 * moving rightward, timed by a tween that lasts durationMillis milliseconds.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal class AppkitNavigationHostEnterRight(private val durationMillis: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // Right means the content starts past the left edge and moves right into place. The tween
        // uses its default easing and no delay.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(durationMillis)
        )
    }
}
