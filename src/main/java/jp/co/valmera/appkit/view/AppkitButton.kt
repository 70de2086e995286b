/*
 * A button that applies its own look: centred bold white text, a rectangle background tinted with
 * the primary colour, and a selectable foreground drawable. Each style property stores the value
 * it is given and applies it to the view in its setter, so assigning a property both records and
 * shows it. The init block sets these defaults through the same setters. Clicks passed as a Kotlin
 * lambda are wrapped in a DebouncedClickListener.
 */
package jp.co.valmera.appkit.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import util.ResourceUtils
import jp.co.valmera.appkit.R

class AppkitButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    var textId: Int = 0
        set(value) {
            field = value
            this.setText(ResourceUtils.getString(value))
        }

    var textTint: Int = 0
        set(value) {
            field = value
            this.setTextColor(value)
        }

    var backgroundId: Int = 0
        set(value) {
            field = value
            this.setBackgroundResource(value)
        }

    var backgroundTint: Int = 0
        set(value) {
            field = value
            this.setBackgroundTintList(
                ColorStateList.valueOf(value)
            )
        }

    var backgroundTintId: Int = 0
        set(value) {
            field = value
            // This goes through the backgroundTint setter, so a colour resource ID ends up as a
            // tint list, and both backgroundTintId and backgroundTint hold values afterwards.
            this.backgroundTint = ResourceUtils.getColor(value)
        }

    var selectable: Int = 0
        set(value) {
            field = value
            this.foreground = ResourceUtils.getDrawable(value)
        }

    init {
        gravity = Gravity.CENTER
        textTint = Color.WHITE
        setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        backgroundId = R.drawable.appkit_background_rectangle
        backgroundTintId = R.color.appkit_primary

        selectable = R.drawable.appkit_selectable_rectangle_white
        // This runs after the background is set, so any padding the background drawable brought
        // with it is cleared.
        setPadding(0, 0, 0, 0)

    }

    /**
     * This is an overload, not an override, so the inherited
     * setOnClickListener(View.OnClickListener) still works and skips the debounce.
     */
    fun setOnClickListener(listener: () -> Unit) {
        super.setOnClickListener(
            DebouncedClickListener(listener)
        )
    }
}
