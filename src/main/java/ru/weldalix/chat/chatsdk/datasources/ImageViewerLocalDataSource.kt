package ru.weldalix.chat.chatsdk.datasources

import android.content.Context
import java.io.File
import java.lang.ref.WeakReference
import ru.weldalix.chat.chatsdk.activity.ImageViewerActivity
import ru.weldalix.chat.chatsdk.util.AndroidFileUtils
import ru.weldalix.chat.chatsdk.util.ext.md5

class ImageViewerLocalDataSource(activity: ImageViewerActivity) {
    /**
     * A weak reference, so this object does not keep the activity alive. It may return null once
     * the activity is collected.
     */
    private val weakContext: WeakReference<Context?> = WeakReference(activity)

    /**
     * Gives the copy that ImageViewerNetworkDataSource saved for this url earlier, or null when
     * there is none (or the activity is gone); an unreadable storage goes to onError.
     */
    fun getImage(url: String, onResult: (File?) -> Unit, onError: (Exception) -> Unit) {
        val context = weakContext.get() ?: return onResult(null)
        val file = try {
            File(AndroidFileUtils.getPicturesExternalPath(context), "image_${url.md5()}.png")
        } catch (e: SecurityException) {
            return onError(e)
        }
        onResult(file.takeIf { it.exists() })
    }
}
