// Stand-in for Yandex MapKit runtime's image provider (com.yandex.runtime.image), not served:
// names the drawable the app gives for an icon; nothing is drawn.
package com.yandex.runtime.image

import android.content.Context

class ImageProvider private constructor(val context: Context, val resourceId: Int) {
    companion object {
        @JvmStatic
        fun fromResource(context: Context, resourceId: Int) = ImageProvider(context, resourceId)
    }
}
