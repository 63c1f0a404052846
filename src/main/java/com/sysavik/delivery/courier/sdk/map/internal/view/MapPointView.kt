/*
 * Inflates the point marker layout into itself and lets callers set the label text and a
 * background drawable chosen by status type. Child views are found lazily, so the lookups run
 * after the init block has inflated the layout.
 */
package com.sysavik.delivery.courier.sdk.map.internal.view

import androidx.core.view.ViewCompat
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.map.model.MapObjectType

internal class MapPointView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.map_point_view, this)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The lookup runs on first access, after init has inflated the layout; requireViewById throws
     * if the id is absent.
     */
    private val pointText: TextView by lazy { ViewCompat.requireViewById(this, R.id.point_text) }

    private val pointLayout: FrameLayout by lazy { ViewCompat.requireViewById(this, R.id.point_layout) }

    fun setup(label: String, type: MapObjectType) {
        pointText.text = label
        // The when is used as an expression and must cover every MapObjectType; for example,
        // WARNING gets point_shape_warning.
        pointLayout.background = when(type) {
            MapObjectType.SUCCESS -> {
                context.getDrawable(R.drawable.point_shape_success)
            }
            MapObjectType.WARNING -> {
                context.getDrawable(R.drawable.point_shape_warning)
            }
            MapObjectType.ERROR -> {
                context.getDrawable(R.drawable.point_shape_error)
            }
        }
    }
}
