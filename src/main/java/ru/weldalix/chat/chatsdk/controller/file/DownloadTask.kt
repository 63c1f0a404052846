/*
 * Downloads one chat file over HTTP into app storage on an executor thread, reporting progress,
 * completion or failure through the ChatDownloadingFile holder that FileController created. run
 * picks a folder (pictures for images, otherwise a "chat" folder under the app's external
 * downloads), checks the name with resolveDestination, then streams the body to disk. Any
 * IOException marks the holder as failed and removes its entry from the controller's request map,
 * so the next downloadFile call starts over.
 */
package ru.weldalix.chat.chatsdk.controller.file

import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Request
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.isImage
import ru.weldalix.chat.chatsdk.util.AndroidFileUtils

/** Загрузка файла чата в локальное хранилище в фоновом потоке */
internal class DownloadTask(val controller: FileController, val file: ChatDownloadingFile, val length: Long) :
    Runnable {
    override fun run() {
        val map = controller.downloadRequestMap
        val chatFile = file.chatFile
        val context = controller.context
        // The progress callback stores the running byte count in the holder; listeners compare it
        // with file.size, which comes from the caller's length and not from the response.
        val client = NChatApiConfig.getClientWithProgressListener(context) { bytesRead, _, _ ->
            file.loaded = bytesRead
            file.progressListener?.onProgress(file)
        }
        val request: Request = Request.Builder().url(file.url).get().build()
        val call = client.newCall(request)
        try {
            // Progress is reset and reported before the request, so listeners show the download as
            // started at zero.
            file.loaded = 0
            file.size = length
            file.progressListener?.onProgress(file)
            val directory: File?
            val destination: File
            // Only a 200 response is written. Any other code throws and lands in the outer catch,
            // as do errors finding the folder or opening the output file.
            call.execute().use { response ->
                if (response.code == 200) {
                    directory = when {
                        chatFile.isImage() -> AndroidFileUtils.getPicturesExternalPath(context)
                        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() -> {
                            val directory = File(
                                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                "chat"
                            )
                            if (directory.exists() || directory.mkdirs()) {
                                directory
                            } else {
                                null
                            }
                        }

                        else -> null
                    }
                    destination = resolveDestination(
                        directory ?: throw IOException("External directory returns null"),
                        chatFile.filename.orEmpty()
                    )
                    // localPath is set before copying, so after a failure partway through it still
                    // points at the partial file.
                    file.localPath = destination.toString()
                    // Passing false truncates an existing file with this name instead of appending
                    // to it.
                    val fileOut = FileOutputStream(destination, false)
                    var byteStream: InputStream? = null
                    try {
                        byteStream = response.body!!.byteStream()
                        val buffer = ByteArray(4 * 1024)
                        var count: Int
                        while (byteStream.read(buffer).also { count = it } != -1) {
                            fileOut.write(buffer, 0, count)
                        }
                        file.isDownloaded = true
                        file.progressListener?.onFinish(file)
                    } catch (e: IOException) {
                        // Errors while streaming are handled here and have the same effect as the
                        // outer catch: the holder is marked failed and the map entry is removed.
                        Log.w(FileController.TAG, e)
                        file.isError = true
                        file.progressListener?.onError(file)
                        map.remove(chatFile)
                    } finally {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close.
                        try {
                            byteStream?.close()
                        } catch (e: IOException) {
                            Log.w(FileController.TAG, e)
                        }
                        try {
                            fileOut.close()
                        } catch (e: IOException) {
                            Log.w(FileController.TAG, e)
                        }
                    }
                } else {
                    throw IOException("Unexpected response code ${response.code}")
                }
            }
        } catch (e: IOException) {
            Log.w(FileController.TAG, e)
            file.isError = true
            file.progressListener?.onError(file)
            map.remove(chatFile)
        }
    }

    /**
     * Keeps only the last path segment, so "a/b/photo.jpg" becomes directory/photo.jpg. It then
     * throws unless the canonical parent of the result is the directory itself, which rejects
     * names such as "..".
     */
    @Throws(IOException::class)
    private fun resolveDestination(directory: File, filename: String): File {
        val target = File(directory, File(filename).name)
        if (target.canonicalFile.parentFile != directory.canonicalFile) {
            throw IOException("Invalid file name: $filename")
        }
        return target
    }
}
