/*
 * Manages chat files on the device: it starts background downloads without duplicates, copies
 * content URIs into an app directory, deletes single files or whole folders, and streams
 * recordings into a sink the caller supplies. downloadFile and DownloadTask share
 * downloadRequestMap. The controller adds a holder under the lock before queuing the task, and the
 * task removes that holder if it fails. Suspend methods switch to Dispatchers.IO, while download
 * blocks the thread that calls it.
 */
package ru.weldalix.chat.chatsdk.controller.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.getUrl
import ru.weldalix.chat.chatsdk.ui.presentation.audioplayer.list.PlayListItemRecordLoaderImpl

/**
 * Контроллер для работы с файлами
 */
class FileController(
    internal val context: Context,
    @JvmField internal val config: Config,
    private val filesDirectoryProvider: FilesDirectoryProvider
) {

    /**
     * Keeps one holder per ChatFile for downloads that are running or finished. An entry is
     * removed only when its DownloadTask fails, so a finished file returns its holder again
     * instead of being downloaded again.
     */
    internal val downloadRequestMap: MutableMap<ChatFile, ChatDownloadingFile> =
        Collections.synchronizedMap(HashMap())
    /**
     * With two worker threads, at most two downloads run at once and later ones wait in the queue.
     */
    private val fileDownloadExecutor: ExecutorService = Executors.newFixedThreadPool(2)
    /**
     * Makes the lookup and the insert in downloadFile a single step, so two callers asking for the
     * same file get one holder and one task. The synchronized map protects each call alone, not
     * the pair.
     */
    private val lock = ReentrantLock()


    suspend fun deleteFile(uri: Uri) {
        Log.d(TAG, "Start delete file: $uri")
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            val file = uri.toFile()
            deleteFileBySystem(file)
        } else {
            Log.d(TAG, "Delete file uri.scheme -: $uri is not file. Skip remove")
        }
    }

    private suspend fun deleteFileBySystem(file: File) {
        withContext(Dispatchers.IO) {
            try {
                if (!file.exists()) {
                    Log.d(TAG, "Trying delete file by system: $file but file not exists")
                } else if (!file.delete()) {
                    Log.d(TAG, "Trying delete file by system: $file but not success")
                    // When delete fails, the file is registered for removal when the virtual
                    // machine exits.
                    file.deleteOnExit()
                } else {
                    Log.d(TAG, "Success delete file: $file")
                }
            } catch (e: IOException) {
                Log.w(TAG, e)
            }
        }
    }

    /** Удалить все сохранённые файлы */
    suspend fun deleteAllSavedFiles(filesDir: File): Boolean {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // deleteRecursively returns false if any entry could not be removed, even though
                // other entries may already be gone.
                filesDir.deleteRecursively()
            } catch (e: IOException) {
                Log.w(TAG, e)
                false
            } catch (e: SecurityException) {
                Log.w(TAG, e)
                false
            }
        }
    }

    suspend fun copyFileToLocal(uri: Uri): Result<Uri> {
        Log.d(TAG, "Start copy file to local storage: $uri")
        return withContext(Dispatchers.IO) {
            try {
                // A null stream or a FileNotFoundException both end as a failure result. Other I/O
                // errors during the copy are thrown to the caller.
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    val filesDirectory = filesDirectoryProvider.getFilesDirectory(context)
                            ?: return@withContext Result.failure(IOException("Cannot create local file directory"))
    
                    // Each copy gets a random UUID name with no extension, so copies from
                    // different sources do not share a name.
                    val fileName = generateFileName("")
                    // Старый файл с тем же именем удаляется, новый создаётся пустым
                    val file = try {
                        // takeIf gives null, and the method returns a failure, when the folder
                        // cannot be made, an old file cannot be deleted or a new one cannot be
                        // created.
                        if (filesDirectory.exists() || filesDirectory.mkdirs()) {
                            File(filesDirectory, fileName).takeIf {
                                (!it.exists() || it.delete()) && (it.exists() || it.createNewFile())
                            }
                        } else {
                            null
                        }
                    } catch (e: IOException) {
                        Log.w(TAG, e)
                        null
                    } catch (e: SecurityException) {
                        Log.w(TAG, e)
                        null
                    }
                    if (file == null) {
                        return@withContext Result.failure(IOException("Created file is null"))
                    }
                    val buffer = ByteArray(1024 * 2)
                    file.outputStream().use { outputStream ->
                        while (true) {
                            val byteCount = inputStream.read(buffer)
                            if (byteCount < 0) {
                                break
                            }
                            outputStream.write(buffer, 0, byteCount)
                        }
                        outputStream.flush()
                    }
                    return@withContext Result.success(Uri.fromFile(file).also {
                        Log.d(TAG, "Success finish copy file to local storage: $it")
                    })
                } ?: Result.failure(IOException("Open input stream is null"))
            } catch (e: FileNotFoundException) {
                return@withContext Result.failure(e)
            }
        }
    }

    private fun generateFileName(ext: String): String {
        val randomName = UUID.randomUUID().toString()
        val extension = ext.trim()
        // An ext of " mp3 " gives "<uuid>.mp3"; an empty or blank ext gives the UUID alone.
        return if (extension.isBlank()) {
            randomName
        } else {
            "${randomName}.$extension"
        }
    }

    /**
     * Runs the request synchronously and copies the body into the sink's stream in
     * DEFAULT_BUFFER_SIZE chunks, which is 8 KiB. Both streams close when the copy ends or throws.
     */
    @Throws(IOException::class)
    fun download(url: String, sink: PlayListItemRecordLoaderImpl.RecordDownloadSink) {
        val client = NChatApiConfig.getClient(context)
        val request = Request.Builder().url(url).get().build()
        val response = client.newCall(request).execute()
        val code = response.code

        if (code == HttpURLConnection.HTTP_OK) {
            response.body!!.byteStream().use { source ->
                sink.open().use { dst ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var count: Int

                    while (source.read(buffer).also { count = it } != -1) {
                        dst.write(buffer, 0, count)
                    }
                }
            }
        } else {
            // A non-200 response is closed here because its body is never read, then reported as
            // an IOException.
            response.close()
            throw IOException("Response was not successful, code $code")
        }
    }

    /** Вернуть уже идущую загрузку файла или запустить новую */
    fun downloadFile(file: ChatFile, channelId: Long): ChatDownloadingFile {
        // The return inside withLock exits downloadFile with the existing holder, and the lock is
        // still released.
        val fileHolder = lock.withLock {
            val cachedFile = downloadRequestMap[file]
            if (cachedFile != null) {
                return cachedFile
            }
            val downloadUrl = file.getUrl(config.apiHost, config.showcaseId, channelId)
            ChatDownloadingFile(file, downloadUrl).also {
                downloadRequestMap[file] = it
            }
        }
        // The task is queued after the lock is released. The holder is already in the map, so
        // callers in the meantime get it while the task waits.
        fileDownloadExecutor.execute(DownloadTask(this, fileHolder, file.length))
        return fileHolder
    }

    companion object {
        /**
         * The fully qualified class name, used as the log tag here and by DownloadTask.
         */
        internal val TAG = FileController::class.java.name
    }
}
