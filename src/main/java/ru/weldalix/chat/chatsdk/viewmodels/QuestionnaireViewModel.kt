/*
 * Holds the chat questionnaire screen state as LiveData that the UI observes: attributes, header,
 * loading flag, submit result and error. initViewModel either passes a preloaded questionnaire
 * straight to onAttributesLoaded or asks the interactor's data source for one. The data source
 * answers through an empty callback, an error callback or onAttributesLoaded. adaptApiError turns
 * data source errors into view errors and is also used by QuestionnaireConfirmFailure.
 * QuestionnaireConfirmSuccess writes the loading, submit and email members declared here.
 */
package ru.weldalix.chat.chatsdk.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ExtraInfo
import ru.weldalix.chat.chatsdk.chatapi.model.ChatInitField
import ru.weldalix.chat.chatsdk.datasources.questionnaire.QuestionnaireApiError
import ru.weldalix.chat.chatsdk.interactors.QuestionnaireInteractor
import ru.weldalix.chat.chatsdk.interactors.store.StoreEmailInteractorImpl
import ru.weldalix.chat.chatsdk.model.adapter.ChatInitFieldAdapter
import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute

class QuestionnaireViewModel(
    application: Application,
    val questionnaireInteractor: QuestionnaireInteractor,
    private val chatInitFieldAdapter: ChatInitFieldAdapter,
    internal val storeEmailInteractor: StoreEmailInteractorImpl
) : AndroidViewModel(application) {

    internal val questionnaireAttributesLiveData: MutableLiveData<List<ChatAttribute>> =
        MutableLiveData()
    internal val headerLiveData: MutableLiveData<String> = MutableLiveData()
    internal val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val questionnaireSubmitLiveData:
        MutableLiveData<QuestionnaireSubmitType> = MutableLiveData()

    internal val questionnaireErrorLiveData: MutableLiveData<QuestionnaireViewError> =
        MutableLiveData()

    /**
     * Определяет, откуда брать данные об анкете чата, и инициализирует обработку анкеты.
     * Используется либо переданная анкета, либо анкета запрашивается через *Data Source*.
     * @param predefinedQuestionnaire предзагруженная анкета. Если *null*, то анкета будет запрошена
     */
    fun initViewModel(predefinedQuestionnaire: Pair<List<ChatInitField>, ExtraInfo>?) {
        // Loading is raised only on the remote path, because a preloaded questionnaire has nothing
        // to wait for.
        if (predefinedQuestionnaire == null) {
            loadingLiveData.value = true
            val questionnaireDataSource = questionnaireInteractor.questionnaireDataSource
            questionnaireDataSource.getQuestionnaireAttributes(
                questionnaireInteractor.showcaseId,
                questionnaireInteractor.conversationId,
                {
                    // This first callback reports an empty questionnaire as
                    // EmptyQuestionnaireError instead of publishing an empty attribute list.
                    loadingLiveData.value = false
                    questionnaireErrorLiveData.value =
                        QuestionnaireViewError.EmptyQuestionnaireError
                },
                { error ->
                    loadingLiveData.value = false
                    questionnaireErrorLiveData.value = adaptApiError(error)
                },
                this::onAttributesLoaded
            )
        } else {
            onAttributesLoaded(predefinedQuestionnaire)
        }
    }

    /**
     * Adapts the raw init fields into chat attributes and clears loading before publishing them.
     * When ExtraInfo is null, the header is set to null.
     */
    fun onAttributesLoaded(questionnaire: Pair<List<ChatInitField>, ExtraInfo?>) {
        val adaptedQuestionnaire = chatInitFieldAdapter.adapt(questionnaire.first)
        loadingLiveData.value = false
        questionnaireAttributesLiveData.value = adaptedQuestionnaire
        headerLiveData.value = questionnaire.second?.header
    }

    internal fun adaptApiError(error: QuestionnaireApiError): QuestionnaireViewError {
        // An InputError becomes InvalidInputError, which maps each field key to its message. If
        // two entries share a field, associateBy keeps the last entry's message, and an entry with
        // a null field throws instead of returning. NetworkError maps directly, and every other
        // error type becomes UnknownError.
        return when (error) {
            is QuestionnaireApiError.InputError -> {
                // Каждая ошибка ввода обязана указывать поле, к которому она относится
                val errorField = error.errorsList.associateBy(
                    { it.field ?: throw IllegalArgumentException("Error list has empty field(key)") },
                    { it.message })
                QuestionnaireViewError.InvalidInputError(HashMap(errorField))
            }
            is QuestionnaireApiError.NetworkError -> QuestionnaireViewError.NetworkError
            else -> QuestionnaireViewError.UnknownError

        }
    }
}
