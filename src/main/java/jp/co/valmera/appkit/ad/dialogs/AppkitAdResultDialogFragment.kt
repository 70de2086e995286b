/*
 * Base dialog that shows a result view supplied by a subclass above a result banner ad, on a white
 * rounded card over a fully black background. setLayout builds the view tree: the card, a centred
 * vertical LinearLayout, a 320dp result area filled by setResultView, a 4dp spacer, and an ad
 * container handed to the ad service. onStart then styles the window and plays a scale-up
 * animation on the card stored in mainLayout. This works only because setLayout has set mainLayout
 * before onStart runs.
 */
package jp.co.valmera.appkit.ad.dialogs

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import util.DensityUtil
import util.ResourceUtils
import jp.co.valmera.appkit.R
import jp.co.valmera.appkit.ad.services.AppkitAdService
import jp.co.valmera.appkit.fragments.BaseDialogFragment

abstract class AppkitAdResultDialogFragment : BaseDialogFragment() {
    /**
     * Card root kept so onStart can animate it; it is null until setLayout runs.
     */
    protected var mainLayout: FrameLayout? = null

    override fun setLayout(activity: FragmentActivity): Dialog {
        val dialog = Dialog(activity)

        fullscreen()
        setCancelable(false) //背景クリックしても閉じない

        val frameLayout = FrameLayout(activity)
        frameLayout.apply {
            setBackgroundResource(R.drawable.appkit_background_rectangle_8)
            backgroundTintList = ResourceUtils.colorStateListOf(Color.WHITE)

            val p = DensityUtil.dpToPx(8f)
            setPadding(p, p, p, p)
        }
        mainLayout = frameLayout
        dialog.setContentView(frameLayout)

        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        frameLayout.addView(layout)
        val resultLayout = FrameLayout(activity)
        // The result area is fixed at 320dp wide and grows in height to fit its content.
        layout.addView(resultLayout, FrameLayout.LayoutParams(DensityUtil.dpToPx(320f), WRAP_CONTENT))
        setResultView(resultLayout)

        val adSpaceView = View(activity)
        // A zero-width view 4dp high that only adds a vertical gap between the result and the ad.
        layout.addView(adSpaceView, FrameLayout.LayoutParams(0, DensityUtil.dpToPx(4f)))

        val adLayout = FrameLayout(activity)
        AppkitAdService.instance.setResultBannerAdView(adLayout)
        layout.addView(adLayout, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        return dialog
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            window?.apply {
                val layoutParams = attributes.apply {
                    // A dimAmount of 1.0 makes the dim fully opaque. The flag is OR-ed in so the
                    // window's existing flags are kept.
                    dimAmount = 1.0f
                    flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }
                attributes = layoutParams
                setBackgroundDrawable(ColorDrawable(Color.BLACK))
            }
        }

        mainLayout?.let { layout ->
            val animatorList = ArrayList<Animator>()

            // Both axes grow from 10% to full size over 600ms and play together in one
            // AnimatorSet, so the card scales evenly.
            val scaleX = ObjectAnimator.ofFloat(layout, "scaleX", 0.1f, 1.0f)
            scaleX.duration = 600
            animatorList.add(scaleX)

            val scaleY = ObjectAnimator.ofFloat(layout, "scaleY", 0.1f, 1.0f)
            scaleY.duration = 600
            animatorList.add(scaleY)

            val set = AnimatorSet().apply {
                playTogether(animatorList)
            }
            set.start()
        }
    }

    abstract fun setResultView(layout: FrameLayout)
}
