package ru.weldalix.chat.chatsdk.datasources

import ru.weldalix.chat.chatsdk.chatapi.ChatApi

/**
 * Предоставляет настройки распознавания речи (ASR)
 *
 * @property chatApi Предоставляет методы, необходимые для выполнения запросов к серверу чата
 */
class AsrSettingsDataSource(
    private val chatApi: ChatApi,
) {

    /**
     * Получение настроек распознавания речи
     *
     * @param groupId Идентификатор группы
     */
    suspend fun getAsrSettings(groupId: Long, waitAddress: Long?) =
        chatApi.getAsrSettingsForGrps(groupId, waitAddress)
}
