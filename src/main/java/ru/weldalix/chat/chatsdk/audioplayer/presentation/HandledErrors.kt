package ru.weldalix.chat.chatsdk.audioplayer.presentation

import android.util.Log

private const val TAG = "NChatPlayer"

/**
 * Записывает в журнал состояние проигрывателя, которого быть не должно; работа продолжается.
 */
internal fun reportHandledError(message: String) {
    Log.e(TAG, message)
}

/**
 * То же для места, откуда дальше идти нельзя: записывает ошибку, и вызывающий выходит.
 */
internal fun reportHandledErrorIfDebugAndReturn(message: String) {
    reportHandledError(message)
}
