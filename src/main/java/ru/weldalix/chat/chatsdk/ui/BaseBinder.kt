package ru.weldalix.chat.chatsdk.ui

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Base class for view holder custom binding behavior.
 */
abstract class BaseBinder<VH : RecyclerView.ViewHolder, ITEM> {
    /**
     * Must be assigned before either method runs; reading it earlier throws.
     */
    lateinit var context: Context

    abstract fun bindViewHolder(holder: VH, item: ITEM, position: Int)

    abstract fun newViewHolder(parent: ViewGroup): VH
}
