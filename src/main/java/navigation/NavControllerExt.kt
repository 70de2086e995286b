/*
 * Wraps popBackStack and drops its Boolean result, so callers cannot tell whether a pop happened.
 */
package navigation

import androidx.navigation.NavController

/**
 * Pops the current screen; at the start destination nothing happens.
 */
fun NavController.popBack() {
    popBackStack()
}
