/*
 * Compose helpers for getting the hosting activity and for reacting each time the lifecycle
 * resumes.
 */
package jp.co.valmera.appkit.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import jp.co.valmera.appkit.activities.AppkitComposeActivity

/**
 * The AppkitComposeActivity that hosts this composition.
 */
@Composable
fun currentActivity(): AppkitComposeActivity {
    // The cast throws ClassCastException when the composition's context is not an
    // AppkitComposeActivity.
    return LocalContext.current as AppkitComposeActivity
}

/**
 * Runs onResumeAction on each ON_RESUME of the current lifecycle owner.
 */
@Composable
fun AppkitOnResume(onResumeAction: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the observer call the latest lambda, without registering again,
    // when callers pass a new lambda on each recomposition.
    val action = rememberUpdatedState(onResumeAction)
    // Keyed on the owner, so a new owner removes the old observer and adds a fresh one. onDispose
    // removes the observer when the composable leaves.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                action.value()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
