/*
 * Holds the application context, file controller, voice record storage and media source factory as
 * public final fields. The constructor sets them once and nothing in the class changes them
 * afterwards, so any reader of these fields gets the instances that were passed in.
 */
package ru.weldalix.chat.chatsdk.ui.presentation.audioplayer.list;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.weldalix.chat.chatsdk.audioplayer.MediaSourceFactory;
import ru.weldalix.chat.chatsdk.audiorecord.VoiceRecordsStorageImpl;
import ru.weldalix.chat.chatsdk.controller.file.FileController;

public final class PlayListItemRecordLoaderFactory {
    public final Context applicationContext;
    public final FileController fileController;
    public final VoiceRecordsStorageImpl voiceRecordsStorage;
    public final MediaSourceFactory mediaSourceFactory;

    /**
     * The parameters put the storage before the file controller, which is not the field order, so
     * callers must pass arguments in the order declared here.
     */
    public PlayListItemRecordLoaderFactory(
        @NonNull final Context applicationContext,
        @NonNull final VoiceRecordsStorageImpl voiceRecordsStorage,
        @NonNull final FileController fileController,
        @NonNull final MediaSourceFactory mediaSourceFactory
    ) {
        this.applicationContext = applicationContext;
        this.fileController = fileController;
        this.voiceRecordsStorage = voiceRecordsStorage;
        this.mediaSourceFactory = mediaSourceFactory;
    }
}
