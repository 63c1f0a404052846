package ru.weldalix.chat.chatsdk.model

/**
 * Причина, по которой не удалось прикрепить файл.
 */
sealed class DialogException
