/*
 * Base class for callbacks on one ChatDownloadingFile's progress, completion and failure. It is
 * bound to that file at construction so it can detach itself later.
 */
package ru.weldalix.chat.chatsdk.controller.file;

/**
 * Слушатель загрузки файла
 */
public abstract class FileProgressListener {
    public final ChatDownloadingFile chatDownloadingFile;

    public FileProgressListener(ChatDownloadingFile chatDownloadingFile) {
        this.chatDownloadingFile = chatDownloadingFile;
    }

    public abstract void onProgress(ChatDownloadingFile downloadingFile);

    public abstract void onFinish(ChatDownloadingFile downloadingFile);

    public abstract void onError(ChatDownloadingFile downloadingFile);

    /**
     * Clears the file's listener only while it is still this one, so a listener that has been
     * replaced cannot remove its successor.
     */
    public void removeSelf() {
        if (chatDownloadingFile.getProgressListener() == this) {
            synchronized (chatDownloadingFile) {
                chatDownloadingFile.progressListener = null;
            }
        }
    }
}
