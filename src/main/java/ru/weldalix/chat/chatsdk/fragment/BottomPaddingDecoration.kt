/*
 * Adds `padding` below the last adapter item of a RecyclerView, leaving other items' offsets
 * untouched.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Класс-декоратор последнего отступа
 *
 * @property padding отступ
 * @constructor
 */
internal class BottomPaddingDecoration(val padding: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        // Compares adapter position with the last index, so it tracks data rather than visible
        // children.
        if (index == state.itemCount - 1) {
            outRect.bottom = padding
        }
    }
}
