package ru.weldalix.chat.chatsdk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.LayoutRes

import com.sysavik.delivery.courier.R

/**
 * Custom view of list of chat menu items. They have ability to send attaches.
 * Children of this layout may vary with android:entries in style, described by attr R.attrs.ChatMenuItems.
 */
class ChatMenuItemsList(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Called when user click photo item in menu
     */
    var menuItemPhotoClickListener: (() -> Unit)? = null

    /**
     * Called when user click video item in menu
     */
    var menuItemVideoClickListener: (() -> Unit)? = null

    /**
     * Called when user click file item in menu
     */
    var menuItemDocumentClickListener: (() -> Unit)? = null

    /**
     * Called when user click location item in menu
     */
    var menuItemLocationClickListener: (() -> Unit)? = null

    init {
        val customEntries = mutableListOf<String>()
        attrs?.also {
            with(context.theme.obtainStyledAttributes(it, com.sysavik.delivery.courier.R.styleable.ChatMenuItems, 0, 0) ) {
                try {
                    getTextArray(com.sysavik.delivery.courier.R.styleable.ChatMenuItems_android_entries)?.forEach { entry ->
                        customEntries.add(entry.toString())
                    }
                } finally {
                    // Runs in finally, so the TypedArray is recycled even if reading the entries
                    // throws.
                    recycle()
                }
            }
        }
        // A missing or empty android:entries makes construction throw IllegalStateException.
        if (customEntries.isEmpty()) {
            error("Trying to inflate chat menu items with empty list of items. To inflate need at least 1 element in " +
                    "android:entries attribute in chat menu items layout style.")
        } else {
            // Children are added in entry order, and a repeated entry adds another item with the
            // same listener.
            customEntries.forEach {
                // Each click reads the listener property at click time, so listeners may be set
                // after construction. An unknown entry throws during inflation.
                when (it) {
                    "photo" -> addView(inflateMenuItem(R.layout.nchat_menu_item_photo) { menuItemPhotoClickListener?.invoke() })
                    "video" -> addView(inflateMenuItem(R.layout.nchat_menu_item_video) { menuItemVideoClickListener?.invoke() })
                    "document" -> addView(inflateMenuItem(R.layout.nchat_menu_item_document) { menuItemDocumentClickListener?.invoke() })
                    "location" -> addView(inflateMenuItem(R.layout.nchat_menu_item_location) { menuItemLocationClickListener?.invoke() })
                    else -> error("Trying to inflate chat menu item with unknown id: '$it'. Allowed items: photo, video, document, location.")
                }
            }
        }
    }

    private fun inflateMenuItem(@LayoutRes item: Int, clickListener: () -> Unit): View {
        // With a null root, the layout params of the item's XML root are dropped, and addView
        // gives it default LinearLayout params.
        val menuItem = inflate(context, item, null)
        menuItem.setOnClickListener {
            clickListener.invoke()
        }
        return menuItem
    }

}
