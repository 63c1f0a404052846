/*
 * Reads values from the context theme, following attribute references, and falls back to false,
 * null or 0 when the attribute does not resolve.
 */
package ru.weldalix.chat.chatsdk.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.sysavik.delivery.courier.R

object ThemeUtils {
    fun getBooleanFromTheme(attr: Int, context: Context): Boolean {
        val typedValue = TypedValue()
        // Returns false both when the attribute is unresolved and when the resolved data is zero.
        return context.theme.resolveAttribute(attr, typedValue, true) && typedValue.data != 0
    }

    fun getDrawableFromTheme(attr: Int, context: Context): Drawable? {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(attr, typedValue, true)) {
            return context.getDrawable(typedValue.resourceId)
        }
        return null
    }

    fun getStringFromTheme(attr: Int, context: Context): CharSequence? {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(attr, typedValue, true)) {
            // May be null when the resolved value is not a string.
            return typedValue.string
        }
        return null
    }

    /**
     * Takes no attribute argument: it always reads nchat_menu_item_video_quality and returns 0
     * when the theme lacks it.
     */
    fun getIntegerFromTheme(context: Context): Int {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(R.attr.nchat_menu_item_video_quality, typedValue, true)) {
            return typedValue.data
        }
        return 0
    }
}
