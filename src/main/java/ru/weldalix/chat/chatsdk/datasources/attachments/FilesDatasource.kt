/*
 * Bundles the application context with a FilesDirectoryProvider and declares no behavior of its
 * own.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import android.content.Context

import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider

class FilesDatasource(
    val applicationContext: Context,
    val filesDirectoryProvider: FilesDirectoryProvider
)
