package ru.weldalix.chat.chatsdk.datasources.attachments

import android.content.Context

import com.google.android.gms.measurement.internal.zzeh

/**
 * Holds only the application context and the provider; declares no behaviour.
 */
internal class FilesDatasource(
    val applicationContext: Context,
    val filesDirectoryProvider: zzeh
)
