/*
 * Turns camera photos, camera videos and picked files into attachment results that the chat UI
 * reads from one channel. The init block collects the three datasources' request channels. Media
 * requests go through requestForAttachmentMedia, which checks for a camera and the camera
 * permission, creates a temp file, and stores its content uri in SavedStateHandle before launching
 * the capture. The matching result handler reads that uri back. Picked files arrive with their uri
 * directly. Every successful uri passes through handleFileUri, which reads the name and size,
 * checks the size limit, and emits Success or Failed.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log

import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

import ru.weldalix.chat.chatsdk.datasources.FileInfoDatasource
import ru.weldalix.chat.chatsdk.datasources.HardwareSettingsDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.AttachmentResult
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesRequestResult
import ru.weldalix.chat.chatsdk.datasources.attachments.IMediaAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.MediaRequestResult
import ru.weldalix.chat.chatsdk.datasources.attachments.PhotoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.VideoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.permissions.PermissionsDatasource
import ru.weldalix.chat.chatsdk.model.AttachmentFileConfig
import ru.weldalix.chat.chatsdk.model.AttachmentType
import ru.weldalix.chat.chatsdk.model.ExtraFileSize
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.HardwareCameraProblem
import ru.weldalix.chat.chatsdk.model.NoPermissions
import ru.weldalix.chat.chatsdk.model.OpenFileError
import ru.weldalix.chat.chatsdk.model.UnknownError
import ru.weldalix.chat.chatsdk.util.Utils.getFileProviderAuthority
import ru.weldalix.chat.chatsdk.util.Utils.isPermissionGranted

/**
 * ViewModel вложений
 *
 * @param photoAttachmentDatasource устройство получения фото
 * @param videoAttachmentDatasource устройство получения видео
 * @param filesAttachmentDatasource устройство получения файлов
 * @param fileInfoDatasource устройство получения данных о файле
 * @param permissionsDatasource устройство получения данных о разрешениях
 * @param hardwareSettingsDatasource устройство получения данных об устройстве
 * @param filesDatasource устройство получения данных о путях для хранения файлов
 * @param savedStateHandle состояние
 * @property photoAttachmentDatasource интерфейс получения фото
 * @property videoAttachmentDatasource интерфейс получения видео
 * @property filesAttachmentDatasource интерфейс получения файлов
 * @property fileInfoDatasource устройство получения данных о файле
 * @property permissionsDatasource устройство получения данных о разрешениях
 * @property hardwareSettingsDatasource устройство получения данных об устройстве
 * @property filesDatasource устройство получения данных о путях для хранения файлов
 * @property attachmentChannel канал с результатом получения вложения
 * @property savedStateHandle состояние
 * @property mutableMaxFileSize заданный максимальный размер файла
 * @constructor
 */
class AttachmentViewModel(
    val photoAttachmentDatasource: PhotoAttachmentDatasource,
    val videoAttachmentDatasource: VideoAttachmentDatasource,
    val filesAttachmentDatasource: FilesAttachmentDatasource,
    private val fileInfoDatasource: FileInfoDatasource,
    private val permissionsDatasource: PermissionsDatasource,
    private val hardwareSettingsDatasource: HardwareSettingsDatasource,
    private val filesDatasource: FilesDatasource,
    val photoAttachmentFileConfig: AttachmentFileConfig,
    val videoAttachmentFileConfig: AttachmentFileConfig,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * CONFLATED keeps only the newest unread result, so trySend never fails for lack of space; a
     * result not yet read by the UI is replaced by the next one.
     */
    val attachmentChannel = Channel<AttachmentResult>(Channel.CONFLATED)
    /**
     * Read once from saved state at construction; when the key is absent the limit is
     * Long.MAX_VALUE, so any positive size passes the check in handleFileUri.
     */
    var mutableMaxFileSize: Long =
        savedStateHandle.get<Long>(MAX_FILE_SIZE_KEY) ?: Long.MAX_VALUE

    /**
     * Получить канал результата получения вложения
     *
     */
    internal fun getAttachmentChannel(): Channel<AttachmentResult> {
        return attachmentChannel
    }

    /**
     * All three collectors run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        photoAttachmentDatasource
            .attachmentRequestChannel
            .receiveAsFlow()
            .onEach { result ->
                if (result is MediaRequestResult.Success) {
                    // A media Success carries no uri, so the target file is recovered from saved
                    // state, where requestForAttachmentMedia put it before launching the capture;
                    // this also works after the process was recreated.
                    val uri = savedStateHandle.get<Uri>(SAVED_ATTACHMENT_PREPARED_URI_KEY)
                    if (uri != null) {
                        handleFileUri(uri)
                        // Cleared after handling so a later media result cannot pick up an
                        // already-delivered file.
                        removeAttachmentPreparedUri()
                    } else {
                        // Success with no stored uri cannot be resolved to a file, so it is
                        // reported as UnknownError.
                        attachmentChannel.trySend(AttachmentResult.Failed(UnknownError))
                    }
                } else if (result is MediaRequestResult.Cancel) {
                    Log.i(TAG, photoAttachmentDatasource::class.java.simpleName + " cancel")
                    // Cancel sends nothing to the UI; it only drops the prepared uri.
                    removeAttachmentPreparedUri()
                } else if (result is MediaRequestResult.Failed) {
                    attachmentChannel.trySend(AttachmentResult.Failed(result.reason))
                    removeAttachmentPreparedUri()
                }
            }
            .launchIn(viewModelScope)

        videoAttachmentDatasource
            .attachmentRequestChannel
            .receiveAsFlow()
            .onEach { result ->
                if (result is MediaRequestResult.Success) {
                    val uri = savedStateHandle.get<Uri>(SAVED_ATTACHMENT_PREPARED_URI_KEY)
                    if (uri != null) {
                        handleFileUri(uri)
                        removeAttachmentPreparedUri()
                    } else {
                        attachmentChannel.trySend(AttachmentResult.Failed(UnknownError))
                    }
                } else if (result is MediaRequestResult.Cancel) {
                    Log.i(TAG, videoAttachmentDatasource::class.java.simpleName + " cancel")
                    removeAttachmentPreparedUri()
                } else if (result is MediaRequestResult.Failed) {
                    attachmentChannel.trySend(AttachmentResult.Failed(result.reason))
                    removeAttachmentPreparedUri()
                }
            }
            .launchIn(viewModelScope)

        // File-picker results carry their own uri, so no saved state is read or cleared here.
        filesAttachmentDatasource
            .attachmentRequestChannel
            .receiveAsFlow()
            .onEach { result ->
                if (result is FilesRequestResult.Success) {
                    handleFileUri(result.uri)
                } else if (result is FilesRequestResult.Cancel) {
                    Log.i(TAG, filesAttachmentDatasource::class.java.simpleName + " cancel")
                } else if (result is FilesRequestResult.Failed) {
                    attachmentChannel.trySend(AttachmentResult.Failed(result.reason))
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Отправить uri файла
     *
     * @param uri uri файла
     */
    private fun handleFileUri(uri: Uri) {
        val contentResolver = fileInfoDatasource.applicationContext.contentResolver
        // Only the first row is read. A null cursor, a missing SIZE or DISPLAY_NAME column, or an
        // empty cursor all give null, which is reported below as OpenFileError.
        val fileInfo: FileInfo? = contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (sizeIndex < 0 || nameIndex < 0 || !cursor.moveToFirst()) return@use null
            val size = cursor.getLong(sizeIndex)
            val name = cursor.getString(nameIndex)
            // The MIME type comes from the resolver and may be null.
            FileInfo(uri, name, size, contentResolver.getType(uri))
        }
        if (fileInfo != null) {
            // Файл нулевого размера молча пропускается
            if (fileInfo.size > 0) {
                // Example: with a limit of 10_000_000 bytes, a 12_000_000-byte file sends
                // ExtraFileSize(10_000_000), while a 9_000_000-byte file is sent as Success.
                if (fileInfo.size <= mutableMaxFileSize) {
                    attachmentChannel.trySend(AttachmentResult.Success(fileInfo))
                } else {
                    attachmentChannel.trySend(AttachmentResult.Failed(ExtraFileSize(mutableMaxFileSize)))
                }
            }
        } else {
            attachmentChannel.trySend(AttachmentResult.Failed(OpenFileError))
        }
    }

    /**
     * Отправить удаление Uri вложения
     *
     */
    private fun removeAttachmentPreparedUri() {
        savedStateHandle.remove<Uri>(SAVED_ATTACHMENT_PREPARED_URI_KEY)
    }

    /**
     * Отправка запроса на получение вложения с подключением нужного интерфейса
     *
     * @param config конфигурация файла
     * @param photoAttachmentDatasource интерфейс получения медиа
     * @param attachmentType тип устройства получения вложения
     */
    fun requestForAttachmentMedia(
            config: AttachmentFileConfig,
            photoAttachmentDatasource: IMediaAttachmentDatasource,
            attachmentType: AttachmentType,
    ) {
        // A camera counts as present only when the device declares some camera feature and
        // CameraManager lists at least one id. Any exception during the check leaves hasCamera
        // false, which produces HardwareCameraProblem.
        val hardwareContext = hardwareSettingsDatasource.applicationContext
        var hasCamera = false
        try {
            val packageManager: PackageManager = hardwareContext.packageManager
            val cameraManager = hardwareContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
                    cameraManager.cameraIdList.isNotEmpty()
                ) {
                    hasCamera = true
                }
            } catch (e: CameraAccessException) {
            }
        } catch (e: Exception) {
        }
        if (!hasCamera) {
            attachmentChannel.trySend(AttachmentResult.Failed(HardwareCameraProblem))
            return
        }
        // Checked only after hardware, and for both photo and video; only the CAMERA permission is
        // tested, and attachmentType just labels the NoPermissions result.
        if (!isPermissionGranted(permissionsDatasource.applicationContext, Manifest.permission.CAMERA)) {
            attachmentChannel.trySend(AttachmentResult.Failed(NoPermissions(attachmentType)))
            return
        }

        val directoryName = config.directoryName
        val path = config.mask
        val suffix = config.suffix
        val rootDirectoryType = config.rootDirectoryType

        val context = filesDatasource.applicationContext
        // Falls back from the app's external files dir for the configured type to the provider's
        // files directory. A root that does not exist leaves directory null and ends in
        // UnknownError.
        var rootDir = context.getExternalFilesDir(rootDirectoryType)
        if (rootDir == null) rootDir = filesDatasource.filesDirectoryProvider.getFilesDirectory(context)
        if (rootDir != null && !rootDir.exists()) rootDir = null
        var directory = if (rootDir != null) {
            File("$rootDir/$directoryName").let {
                // mkdirs() returns false for a directory that already exists, so exists() is what
                // accepts an existing one.
                if (it.mkdirs() || it.exists()) it else null
            }
        } else {
            null
        }
        var tempFile: File? = null
        if (directory != null) {
            tempFile = try {
                // The config mask is used as a SimpleDateFormat pattern for the file-name prefix;
                // createTempFile adds random characters between prefix and suffix, so two captures
                // in the same second still get distinct files.
                val dateFormat = SimpleDateFormat(path, Locale.getDefault())
                File.createTempFile(
                        dateFormat.format(Date()),
                        suffix,
                        directory
                )
            } catch (e: IOException) {
                null
            }
        }
        val uri: Uri? = tempFile?.let {
            // Wraps the file in a content uri under the app's FileProvider authority so the
            // external capture app can write to it.
            FileProvider.getUriForFile(
                    context,
                    getFileProviderAuthority(context),
                    it
            )
        }
        if (uri != null) {
            // Saved before the capture is launched, so the result collector in init can find the
            // file even if this ViewModel was recreated while the camera app ran.
            savedStateHandle.set(SAVED_ATTACHMENT_PREPARED_URI_KEY, uri)
            photoAttachmentDatasource.requestForAttachment(uri)
        } else {
            attachmentChannel.trySend(AttachmentResult.Failed(UnknownError))
        }
    }

    /**
     * The key strings are what tie values in SavedStateHandle across recreation, so changing them
     * loses any saved uri or size limit.
     */
    private companion object {
        private const val TAG = "ru.weldalix.chat.chatsdk.fragment.AttachmentViewModel"
        private const val MAX_FILE_SIZE_KEY = "max_file_size"
        private const val SAVED_ATTACHMENT_PREPARED_URI_KEY = "saved_attachment_prepared_uri"
    }
}
