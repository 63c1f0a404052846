/*
 * Builds a wrap-content horizontal row from an inflated layout holding an icon and a text, and
 * colors it from a DsLabelStyle. Callers create the view and then call setup, which either shrinks
 * it to a colored dot or shows the text with an optional tinted icon. Each branch sets the
 * visibility of both children, so setup can be called again to switch modes.
 */
package com.sysavik.delivery.courier.sdk.ds.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle

internal class DsLabelView(context: Context) : LinearLayout(context) {
    /**
     * Looked up lazily so the lookup runs only after init has inflated the layout into this view.
     */
    private val labelText by lazy { requireViewById<TextView>(R.id.label_text) }
    private val icon     by lazy { requireViewById<ImageView>(R.id.icon) }

    init {
        View.inflate(context, R.layout.ds_label_view, this)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        orientation = HORIZONTAL
    }

    fun setup(
        isDot: Boolean,
        style: DsLabelStyle,
        text: String
    ) {
        // The tint is set before the drawable is swapped, so both the dot and the label
        // backgrounds take the style's background color.
        backgroundTintList = ColorStateList.valueOf(context.resources.getColor(style.backgroundColorRes, context?.theme))
        if (isDot) {
            background = context.getDrawable(R.drawable.ds_label_dot_background)
            labelText.isVisible = false
            icon.isVisible = false
        } else {
            background = context.getDrawable(R.drawable.ds_label_view_background)
            // Without a drawable in the style, the icon is hidden.
            icon.isVisible = false
            style.drawableRes?.let { drawable ->
                icon.isVisible = true
                icon.setImageResource(drawable)
                icon.imageTintList = ColorStateList.valueOf(icon.resources.getColor(style.contentColorRes, icon.context?.theme))
            }
            labelText.setTextColor(ColorStateList.valueOf(labelText.context.resources.getColor(style.contentColorRes, labelText.context?.theme)))
            labelText.text = text
            labelText.isVisible = true
        }
    }
}
