/*
 * Holds the state of one file download: its source file and URL, local path, bytes loaded, size,
 * completion and error flags, plus a single optional progress listener.
 */
package ru.weldalix.chat.chatsdk.controller.file;

import androidx.annotation.Nullable;

import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile;

/**
 * Скачиваемый файл
 */
public final class ChatDownloadingFile {
    public final ChatFile chatFile;

    public final String url;

    /**
     * Путь к локальному файлу
     */
    public String localPath;

    /**
     * Загруженный размер файла
     */
    public long loaded = 0;

    /**
     * Размер файла
     */
    public long size = 1;

    /**
     * Статус загрузки (завершилась/нет)
     */
    public boolean isDownloaded = false;

    /**
     * Ошибка загрузки файла
     */
    public boolean isError = false;

    /**
     * Read through the synchronized getter, and cleared by FileProgressListener.removeSelf while
     * holding this object's lock, so both use the same monitor.
     */
    @Nullable
    public FileProgressListener progressListener;

    public ChatDownloadingFile(ChatFile chatFile, String url) {
        this.chatFile = chatFile;
        this.url = url;
    }

    /**
     * Synchronized on this instance, the same lock that removeSelf takes.
     */
    @Nullable
    public final synchronized FileProgressListener getProgressListener() {
        return progressListener;
    }
}
