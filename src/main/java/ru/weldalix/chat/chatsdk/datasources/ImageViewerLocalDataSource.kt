package ru.weldalix.chat.chatsdk.datasources

import android.content.Context
import java.lang.ref.WeakReference
import ru.weldalix.chat.chatsdk.activity.ImageViewerActivity

internal class ImageViewerLocalDataSource(activity: ImageViewerActivity) {
    /**
     * A weak reference, so this object does not keep the activity alive. It may return null once
     * the activity is collected.
     */
    private val weakContext: WeakReference<Context?> = WeakReference(activity)
}
