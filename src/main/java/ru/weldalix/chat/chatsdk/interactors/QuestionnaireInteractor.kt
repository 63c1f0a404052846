/*
 * Holds a showcase id, a conversation id and a questionnaire data source as public properties, and
 * does not keep the adapter argument as a property.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.datasources.questionnaire.QuestionnaireAttributesAdapter
import ru.weldalix.chat.chatsdk.datasources.questionnaire.QuestionnaireDataSource

class QuestionnaireInteractor(
    val showcaseId: Long,
    val conversationId: Long,
    val questionnaireDataSource: QuestionnaireDataSource,
    adapter: QuestionnaireAttributesAdapter
)
