/*
 * Builds the exit transition for a navigation host. Outgoing content slides out of the container
 * toward the right edge, timed by a tween of durationMillis milliseconds.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal class AppkitNavigationHostExitRight(private val durationMillis: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // Pairs with AppkitNavigationHostEnterRight, so both screens move right together. The
        // tween uses its default easing.
        return scope.slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(durationMillis)
        )
    }
}
