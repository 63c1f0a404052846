/*
 * Resolves a "records" subfolder under the files directory given by FilesDirectoryProvider and
 * deletes named files from it on the IO dispatcher.
 */
package ru.weldalix.chat.chatsdk.audiorecord

import android.content.Context
import android.util.Log
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceRecordsStorageImpl(
    private val filesDirectoryProvider: FilesDirectoryProvider,
) {
    fun getNewRecordsDir(context: Context): File =
        File(filesDirectoryProvider.getFilesDirectory(context), "records")

    /**
     * Each name is resolved inside the records directory. Names that do not point to a regular
     * file are skipped.
     */
    suspend fun startBackgroundClear(
        context: Context,
        newRecordsNames: Array<String>
    ) {
        val dir = getNewRecordsDir(context)
        withContext(Dispatchers.IO) {
            newRecordsNames.forEach { newRecordFile ->
                val file = File(dir, newRecordFile)
                if (file.isFile) {
                    try {
                        // The boolean result is not checked, so a file that cannot be deleted is
                        // not logged. Only a thrown exception is logged, and the loop still goes
                        // on to the remaining names.
                        file.delete()
                    } catch (ex: IOException) {
                        Log.e(
                            VoiceRecordsStorageImpl::class.java.simpleName,
                            "IOException when trying to delete file: ${file.absolutePath}, error: ${ex.message}"
                        )
                    } catch (ex: SecurityException) {
                        Log.e(
                            VoiceRecordsStorageImpl::class.java.simpleName,
                            "SecurityException when trying to delete file: ${file.absolutePath}, " +
                                    "error: ${ex.message}"
                        )
                    }
                }
            }
        }
    }
}
