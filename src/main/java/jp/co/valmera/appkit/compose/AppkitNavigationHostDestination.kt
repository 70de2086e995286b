/*
 * Attaches a RouteChangeListener to the controller so that onDestination gets the previous and the
 * new route on each change, with prevRoute carrying the last route between calls.
 */
package jp.co.valmera.appkit.compose

import androidx.navigation.NavHostController
import kotlin.jvm.internal.Ref

internal fun NavHostController.addRouteListener(
    onDestination: (prevRoute: String?, route: String?) -> Unit,
    prevRoute: Ref.ObjectRef<String?>
) {
    this.addOnDestinationChangedListener(RouteChangeListener(onDestination, prevRoute))
}
