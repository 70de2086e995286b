/*
 * Starts the Play in-app review flow at most once per process run. It can also show a custom
 * review dialog. Preference "review_service_rate" records the dialog state: -1 means never shown,
 * 0 means shown and 1 means dismissed.
 */
package jp.co.valmera.appkit.services

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import jp.co.valmera.appkit.fragments.AppOpenAdDialogFragment

object AppkitReviewService {
    /**
     * Set only when the request task completes, whether it succeeded or failed. After that,
     * requestReview does nothing.
     */
    private var reviewRequested = false
    private var reviewRate = AppkitPreferenceService.getInt("review_service_rate", -1)

    private fun saveReviewRate(rate:Int) {
        reviewRate = rate
        AppkitPreferenceService.putInt("review_service_rate", reviewRate)
    }

    fun requestReview(activity:Activity) {
        if (!reviewRequested) {
            AppkitAnalytics.logFunction("service", "review")
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            // On failure no review is shown, but the flag is still set, so there is no retry in
            // this process.
            request.addOnCompleteListener { requestTask ->
                if (requestTask.isSuccessful) {
                    val reviewInfo: ReviewInfo = requestTask.result
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener {task->
                        onReviewFlowDone(task)
                    }
                }
                AppkitLogger.log(activity, "Call inAppReview")
                reviewRequested = true
            }
        }
    }

    // レビューフロー終了後は何もしない
    private fun onReviewFlowDone(task: Task<*>) {
    }

    /**
     * Saves 0 before showing and 1 from the dismiss action, so an app closed with the dialog open
     * leaves 0.
     */
    fun showDialog(activity:AppCompatActivity, dimBackground: Boolean = false) {
        saveReviewRate(0)
        val dialogFragment = AppOpenAdDialogFragment()
        dialogFragment.setDismissAction { AppkitReviewService.saveReviewRate(1) }
        dialogFragment.setDimBackground(dimBackground)
        dialogFragment.showDialog(activity.supportFragmentManager)
    }
}
