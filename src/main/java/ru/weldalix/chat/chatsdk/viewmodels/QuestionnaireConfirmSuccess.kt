/*
 * Success callback for a questionnaire confirmation: it ends loading, reports a Confirm submit
 * result and stores the email when one is given.
 */
package ru.weldalix.chat.chatsdk.viewmodels

internal class QuestionnaireConfirmSuccess(
    private val viewModel: QuestionnaireViewModel, private val email: String?
) : () -> Unit {
    override fun invoke() {
        viewModel.loadingLiveData.value = false
        viewModel.questionnaireSubmitLiveData.value = QuestionnaireSubmitType.Confirm
        email?.let {
            viewModel.storeEmailInteractor.setEmail(it)
        }
    }
}
