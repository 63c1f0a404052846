/*
 * Builds a Coil ImageLoader that loads over the chat API's HTTP client and caches images in memory
 * and on disk under the app cache directory. It can also decode video frames as images.
 */
package ru.weldalix.chat.chatsdk.di

import android.content.Context
import coil.ImageLoader
import coil.decode.VideoFrameDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import okio.Path.Companion.toOkioPath
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig

internal class ImageLoaderFactory(
    private val context: Context,
    private val enableVideoSupport: Boolean = false,
) {

    private val diskCacheDirectory = "ncc_chat_sdk_cache/images"

    fun create(): ImageLoader {
        val builder = ImageLoader.Builder(context)
            .callFactory(NChatApiConfig.getClient(context))
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .memoryCache {
                // Memory cache may use up to 20% of the app's available memory.
                MemoryCache.Builder(context)
                    .maxSizePercent(0.2)
                    .build()
            }
            .diskCache {
                // Disk cache is capped at 5% of free disk space, as Coil measures it.
                DiskCache.Builder()
                    .directory(context.cacheDir.resolve(diskCacheDirectory).toOkioPath())
                    .maxSizePercent(0.05)
                    .build()
            }

        // The video frame decoder is added only when enableVideoSupport is true, and that flag
        // defaults to false.
        if (enableVideoSupport) {
            builder.components {
                add(VideoFrameDecoder.Factory())
            }
        }

        return builder.build()
    }
}
