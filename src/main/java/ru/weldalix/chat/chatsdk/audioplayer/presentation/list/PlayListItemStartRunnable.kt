/*
 * Set as a list item's fallback play action. A second click while the item waits for its file
 * cancels the wait; otherwise any other wait or earlier session is stopped and this item becomes
 * awaitingLoadItem in started mode. Its content is then looked for in the loader, at the record's
 * file URI and in the download and new records folders, or downloaded; in those cases playback is
 * left to the load callback.
 */
package ru.weldalix.chat.chatsdk.audioplayer.presentation.list

import ru.weldalix.chat.chatsdk.audioplayer.presentation.reportHandledError
import ru.weldalix.chat.chatsdk.audioplayer.presentation.reportHandledErrorIfDebugAndReturn
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.getUrl

/**
 * Запуск проигрывания элемента списка
 */
internal class PlayListItemStartRunnable(val item: PlayListItemManager.PlayListItem, val manager: PlayListItemManager) : Runnable {
    override fun run() {
        val playerViewProxy = item.playerViewProxy
        // A second click while this item waits for its file cancels the wait; started mode without
        // being awaited is reported as an inconsistency.
        if (playerViewProxy.playInStartedMode) {
           if (item == manager.awaitingLoadItem) {
                playerViewProxy.setInPlayStartedMode(false)
                manager.awaitingLoadItem = null
            } else {
                reportHandledError("Wrong awaitingLoadItem when isInPlayStartedMode() == true")
            }
            return
        }

        // Stays true when the loader is busy, when existing content needs no reload, or when the
        // record has no file or file name; then the wait is dropped and startPlaySession runs with
        // whatever source the item holds.
        var startPlaySessionAfterLoadCompleted = true
        val awaitingLoadItem = manager.awaitingLoadItem
        // Only one item may wait at a time, so a previous wait is cancelled; if none is waiting
        // but an item is in started mode, that earlier session is cleared from the player.
        if (awaitingLoadItem != null) {
            if (item == awaitingLoadItem) {
                reportHandledError("Wrong awaitingLoadItem when isInPlayStartedMode() == false")
                return
            }
            val oldPlayerViewProxy = awaitingLoadItem.playerViewProxy
            oldPlayerViewProxy.setInPlayStartedMode(false)
            manager.awaitingLoadItem = null
        } else if (manager.getItemInPlayStartedModeId() != null) {
            // Нужно сбросить состояние плеера предыдущего проигрывания
           manager.player.clearState()
            manager.player.playSessionListener = null
        }

        playerViewProxy.setInPlayStartedMode(true)
        manager.awaitingLoadItem = item

        val loader = item.loader

        val context = loader.applicationContext
        val storage = loader.voiceRecordsStorage
        val loading = loader.loading
        if (!loading) {
            var contentRequiresReload = true
            // Null content needs a reload; a file URI needs one only when its file is gone, for
            // example a deleted local recording; other schemes are used as they are.
            val contentUri = loader.recordContent

            if (contentUri != null) {
                contentRequiresReload = if ("file" == contentUri.scheme) {
                    val path =
                        contentUri.path ?: return reportHandledErrorIfDebugAndReturn("Invalid URI path")
                    !File(path).exists()
                } else {
                    false
                }
            }
            if (contentRequiresReload) {
                val record = loader.chatRecord
                val recordUri = record.sourceUri

                var foundLocalFile: File? = null
                if (recordUri != null && "file" == recordUri.scheme) {
                    val path =
                        recordUri.path ?: return reportHandledErrorIfDebugAndReturn("Invalid URI path")
                    val file = File(path)
                    if (file.exists()) {
                        foundLocalFile = file
                    }
                }

                // Falls back to the attachment's file name, first in the download folder and then
                // in the new records folder, which is skipped when both are the same folder.
                if (foundLocalFile == null) {
                    val sourceFile = record.sourceFile
                    val filename = sourceFile?.filename
                    if (filename != null) {
                        var file = File(loader.getRecordsDownloadDir(), filename)
                        if (file.exists()) {
                            foundLocalFile = file
                        } else if (storage.getNewRecordsDir(context) != loader.getRecordsDownloadDir()) {
                            file = File(storage.getNewRecordsDir(context), filename)
                            if (file.exists()) {
                                foundLocalFile = file
                            }
                        }
                    }
                }

                // Playback is not started here; awaitingLoadItem still points at this item, so the
                // load callback can start it.
                if (foundLocalFile != null) {
                    loader.onSuccessfullyLoaded(foundLocalFile)
                    startPlaySessionAfterLoadCompleted = false
                } else {
                    val file = record.sourceFile
                    if (file == null) {
                        // Missing file data is recorded on the loader and reported through its
                        // callback, which also resets the wait.
                        val error = IllegalStateException("Can't load - chat file absent")
                        loader.loading = false
                        loader.error = error
                        loader.recordContent = null
                        loader.callback?.onError(error)
                    } else {
                        val fileController = loader.fileController
                        val config = fileController.config
                        val url =
                            file.getUrl(
                                config.apiHost,
                                config.showcaseId,
                                record.conversationId
                            )
                        val filename = file.filename
                        if (filename == null) {
                            val error = Exception("Record file name absent")
                            loader.loading = false
                            loader.error = error
                            loader.recordContent = null
                            loader.callback?.onError(error)
                        } else {
                            // Marks the loader busy and clears old content before the download;
                            // onStartLoad also clears the item's media source.
                            loader.loading = true
                            loader.error = null
                            loader.recordContent = null
                            loader.callback?.onStartLoad()
                            // The download runs in a main-thread coroutine, so run returns before
                            // the file is loaded.
                            MainScope().launch {
                                loader.startLoadIfRequired(url, filename)
                            }
                            startPlaySessionAfterLoadCompleted = false
                        }
                    }
                }
            }
        }
        if (startPlaySessionAfterLoadCompleted) {
            manager.awaitingLoadItem = null
            manager.startPlaySession(item)
        }
    }
}
