/*
 * Remembers the last route in a shared mutable reference, so each callback learns which route was
 * just left.
 */
package jp.co.valmera.appkit.compose

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kotlin.jvm.internal.Ref

// Reports the previous and the new route on every destination change.
internal class RouteChangeListener(
    private val onDestination: (String?, String?) -> Unit,
    private val prevRoute: Ref.ObjectRef<String?>
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // The callback runs before prevRoute is updated, so it sees the old value. For example, a
        // first move to "home" with prevRoute initialised to null calls (null, "home"). Either
        // route is null when its destination has no route.
        onDestination(prevRoute.element, destination.route)
        prevRoute.element = destination.route
    }
}
