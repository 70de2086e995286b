/*
 * Gives access to strings, colours, booleans and drawables through the application instance, so
 * callers need no Context. toResString is the string lookup written as an Int extension.
 */
package util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import jp.co.valmera.appkit.AppkitApplication

/**
 * Resources read through the application context.
 */
object ResourceUtils {
    /**
     * This is a getter rather than a stored value, so each call reads instance afresh and creating
     * the object reads nothing before onCreate has set it.
     */
    private val context get() = AppkitApplication.instance

    fun getString(id: Int): String = context.getString(id)

    fun getText(id: Int): CharSequence = context.getText(id)

    fun getFormattedString(id: Int, vararg args: Any): String = context.getString(id, *args)

    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)

    fun getBoolean(id: Int): Boolean = context.resources.getBoolean(id)

    fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun colorStateListOf(color: Int): ColorStateList = ColorStateList.valueOf(color)
}

fun Int.toResString(): String = ResourceUtils.getString(this)
