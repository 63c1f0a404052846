package ru.weldalix.chat.chatsdk.fragment

import androidx.lifecycle.lifecycleScope

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ExtraInfo
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.controller.ChatControllerExternalSyntheticLambda41
import ru.weldalix.chat.chatsdk.datasources.questionnaire.QuestionnaireDataSource

/**
 * После оценки (или отказа от неё) сервер может предложить анкету диалога: она открывается, если в
 * ней есть поля; пустая анкета ничего не показывает.
 */
internal fun ChatConversationFragment.showQuestionnaireIfAny() {
    val controller = chatController
    if (!isViewAlive || controller.isQuestionnaireShowing || controller.conversationId == 0L) return
    QuestionnaireDataSource(requireContext().applicationContext, controller.chatApi, viewLifecycleOwner.lifecycleScope)
        .getQuestionnaireAttributes(controller.showcaseId, controller.conversationId, {}, {}) { questionnaire ->
            ChatControllerExternalSyntheticLambda41(0, controller)(null)
            @Suppress("UNCHECKED_CAST")
            showQuestionnaireDialog(questionnaire as Pair<List<ChatInitField>, ExtraInfo>)
        }
}
