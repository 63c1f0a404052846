package ru.weldalix.chat.chatsdk.chatapi

//region - Showcase info
internal suspend fun ChatApiImpl.getShowcaseInfoResponse(showcaseId: Long) =
    api.getShowcaseInfo(showcaseId)
//endregion
