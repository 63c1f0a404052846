package ru.weldalix.chat.chatsdk.ui.presentation.audioplayer.list

import android.content.Context
import android.net.Uri

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.weldalix.chat.chatsdk.audioplayer.MediaSourceFactory
import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayListItemLoadCallback
import ru.weldalix.chat.chatsdk.audiorecord.VoiceRecordsStorageImpl
import ru.weldalix.chat.chatsdk.controller.file.FileController
import ru.weldalix.chat.chatsdk.model.event.ChatRecord

/**
 * Загрузчик записи, который загружает её через контроллер файлов
 * и сохраняет в кэш приложения.
 *
 * @property applicationContext контекст приложения
 * @property voiceRecordsStorage хранилище записей
 * @property fileController контроллер для работы с файлами
 * @property mediaSourceFactory фабрика медиа-источников
 * @property chatRecord модель записи
 */
class PlayListItemRecordLoaderImpl
    (
    val applicationContext: Context,
    val voiceRecordsStorage: VoiceRecordsStorageImpl,
    val fileController: FileController,
    private val mediaSourceFactory: MediaSourceFactory,
    val chatRecord: ChatRecord
) {

    /**
     * Ошибка, произошедшая при попытке загрузить запись. Null, если ошибок нет.
     */
    var error: Exception? = null

    /**
     * Flag, показывающий, что запись загружается.
     */
    var loading = false

    /**
     * Uri контента записи. Null, если запись еще не загружена.
     */
    var recordContent: Uri? = null

    /**
     * Колбэк, вызываемый при загрузке записи. Null, если колбэк не задан.
     */
    var callback: PlayListItemLoadCallback? = null

    /**
     * Функция, возвращающая директорию, в которой будут содержаться записи после загрузки.
     *
     * @return директорию, в которой будут содержаться записи после загрузки
     */
    fun getRecordsDownloadDir(): File {
        return File(applicationContext.cacheDir, "records")
    }

    /**
     * Вызывается после успешной загрузки записи.
     * Устанавливает recordContent и вызывает callback.
     *
     * @param recordFile файл записи
     */
    fun onSuccessfullyLoaded(recordFile: File) {
        loading = false
        error = null
        recordContent = Uri.fromFile(recordFile)
        // recordContent was assigned a non-null Uri on the previous line, so the media source is
        // built from that same Uri.
        callback?.onSuccess(mediaSourceFactory.create(recordContent!!))
    }


    /**
     * Загружает запись и сообщает результат в callback.
     *
     * @param recordFileUrl адрес файла записи
     * @param recordFileName имя файла записи
     */
    suspend fun startLoadIfRequired(recordFileUrl: String, recordFileName: String) {
        try {
            // Download and rename run on the IO dispatcher. The state updates and callback below
            // run back in the caller's context.
            val recordFile = withContext(Dispatchers.IO) {
                startLoad(recordFileUrl, recordFileName)
            }
            onSuccessfullyLoaded(recordFile)
        } catch (e: IOException) {
            loading = false
            error = e
            recordContent = null
            callback?.onError(e)
        }
    }


    /**
     * Загружает запись во временный файл и переименовывает его в файл записи.
     */
    private suspend fun startLoad(recordFileUrl: String, recordLocalFileName: String): File {
        val lastPointIndex = recordLocalFileName.lastIndexOf('.')
        val tempFileName: String
        // Only the last extension is replaced with tmp: "voice.mp3" becomes "voice.tmp", "a.b.ogg"
        // becomes "a.b.tmp", and "voice" becomes "voice.tmp".
        tempFileName = if (lastPointIndex == -1) {
            recordLocalFileName + ".tmp"
        } else {
            recordLocalFileName.substring(0, lastPointIndex + 1) + "tmp"
        }
        val downloadSink = RecordDownloadSink(getRecordsDownloadDir(), tempFileName)

        try {
            fileController.download(recordFileUrl, downloadSink)
        } catch (e: IOException) {
            // A partly written temp file is removed here, so a failed download leaves no file in
            // the records directory.
            if (downloadSink.resultFile != null) {
                downloadSink.resultFile!!.delete()
            }

            // The original exception is kept as the cause.
            throw IOException(
                "Failed to download file: " + e.message, e
            )
        }

        val targetFile = downloadSink.resultFile

        if (targetFile != null) {
            // The final file is in the same directory as the temp file, so the rename changes only
            // the name.
            val finalFile = File(getRecordsDownloadDir(), recordLocalFileName)
            // renameTo reports failure by returning false, not by throwing, so the result has to
            // be checked.
            if (targetFile.renameTo(finalFile)) {
                return finalFile
            } else {
                throw IOException("Failed to rename temp file")
            }
        } else {
            // Only open() sets resultFile, so null means the download returned without opening the
            // sink.
            throw IOException("Temp file creation failed")
        }
    }

    /**
     * Сессия по загрузке записи.
     * Хранит имя файла, в который будет сохранена запись и папку, в которую будет сохранена запись.
     *
     * @property recordsDownloadDir папка, в которую будет сохранена запись
     * @property fileName имя файла, в который будет сохранена запись
     */
    class RecordDownloadSink(
        private val recordsDownloadDir: File,
        private val fileName: String
    ) {
        /**
         * Файл, в который сохраняется запись. null, если поток ещё не открыт.
         */
        var resultFile: File? = null
            private set

        /**
         * Открывает BufferedOutputStream для записи записи.
         *
         * @return BufferedOutputStream
         */
        fun open(): BufferedOutputStream {
            if (!recordsDownloadDir.exists() && !recordsDownloadDir.mkdirs()) {
                throw IOException("Failed to create records directory")
            }

            if (!recordsDownloadDir.exists() && !recordsDownloadDir.mkdirs()) {
                throw IOException("Failed to create records download directory")
            }

            val tempFile = File(recordsDownloadDir, fileName)
            // A leftover temp file from an earlier attempt is deleted before writing starts.
            if (tempFile.exists() && !tempFile.delete()) {
                throw IOException("Failed to create record download file")
            }

            // resultFile is set before the stream is created, so the caller can still delete the
            // file if writing fails later.
            resultFile = tempFile

            return BufferedOutputStream(FileOutputStream(tempFile))
        }
    }
}
