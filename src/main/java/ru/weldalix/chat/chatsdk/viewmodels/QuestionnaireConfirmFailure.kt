/*
 * Error callback for a questionnaire confirmation: it ends the loading state and publishes the API
 * error converted into a view error.
 */
package ru.weldalix.chat.chatsdk.viewmodels

import ru.weldalix.chat.chatsdk.datasources.questionnaire.QuestionnaireApiError

internal class QuestionnaireConfirmFailure(private val viewModel: QuestionnaireViewModel) :
    (QuestionnaireApiError) -> Unit {
    override fun invoke(error: QuestionnaireApiError) {
        viewModel.loadingLiveData.value = false
        viewModel.questionnaireErrorLiveData.value = viewModel.adaptApiError(error)
    }
}
