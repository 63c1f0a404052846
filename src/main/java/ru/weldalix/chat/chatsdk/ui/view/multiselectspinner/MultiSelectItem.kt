/*
 * A text view that reads selected and unselected colors from styled XML attributes and carries a
 * selection flag that the popup list flips on click.
 */
package ru.weldalix.chat.chatsdk.ui.view.multiselectspinner

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.sysavik.delivery.courier.R

class MultiSelectItem(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {
    var selectedColor: Int
    var unselectedColor: Int
    /**
     * Changing this flag does not recolor the view; callers set the background themselves.
     */
    var isSelect: Boolean = false

    init {
        val attrs = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.MultiSelectItem,
            0,
            0
        )
        // A missing attribute yields 0, which callers treat as no color and skip.
        selectedColor =
            attrs.getColor(R.styleable.MultiSelectItem_nchat_selected_color, 0)
        unselectedColor =
            attrs.getColor(R.styleable.MultiSelectItem_nchat_unselected_color, 0)
        // Recycling must follow the last read from the TypedArray.
        attrs.recycle()
    }
}
