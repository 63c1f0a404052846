/*
 * Creates ChatConversationViewModel for a ChatConversationFragment. It passes in the context and
 * application, the message button, fixed date divider and suggestions interactors, the reply
 * mapper, the error formatter and the feature toggles. It also passes the SavedStateHandle
 * supplied by AbstractSavedStateViewModelFactory. Asking for any other ViewModel class makes
 * create throw.
 */
package ru.weldalix.chat.chatsdk.di

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ru.weldalix.chat.chatsdk.datasources.FeatureToggleRepositoryImpl
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment
import ru.weldalix.chat.chatsdk.fragment.ChatConversationViewModel
import ru.weldalix.chat.chatsdk.interactors.FixedDateDividerInteractorImpl
import ru.weldalix.chat.chatsdk.interactors.MessageButtonClickInteractor
import ru.weldalix.chat.chatsdk.interactors.suggestions.SuggestionsInteractorImpl
import ru.weldalix.chat.chatsdk.ui.IReadableErrorsFormatter
import ru.weldalix.chat.chatsdk.ui.ReadableErrorsFormatter
import ru.weldalix.chat.chatsdk.util.mappers.ChatEventToReplyMapper

/**
 * owner and defaultArgs are used only by the base class. The other arguments are stored once and
 * reused for every view model this factory creates.
 */
class ChatConversationViewModelFactory(
    private val context: Context,
    private val application: Application,
    private val messageButtonClickInteractor: MessageButtonClickInteractor,
    private val fixedDateDividerInteractor: FixedDateDividerInteractorImpl,
    private val chatEventToReplyMapper: ChatEventToReplyMapper,
    readableErrorsFormatter: ReadableErrorsFormatter,
    private val suggestionsInteractor: SuggestionsInteractorImpl,
    private val featureToggleRepository: FeatureToggleRepositoryImpl,
    owner: ChatConversationFragment,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * The concrete ReadableErrorsFormatter from the constructor is kept under the
     * IReadableErrorsFormatter type, so the view model receives it as that interface.
     */
    private val readableErrorsFormatter: IReadableErrorsFormatter = readableErrorsFormatter

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {

        // The unchecked cast is sound only because the single branch that does not throw needs
        // modelClass to equal ChatConversationViewModel's class. Subclasses fall to error and
        // throw IllegalStateException.
        @Suppress("UNCHECKED_CAST")
        return when (modelClass) {
            ChatConversationViewModel::class.java -> ChatConversationViewModel(
                context = context,
                application = application,
                messageButtonClickInteractor = messageButtonClickInteractor,
                fixedDateDividerInteractor = fixedDateDividerInteractor,
                chatEventToReplyMapper = chatEventToReplyMapper,
                suggestionsInteractor = suggestionsInteractor,
                readableErrorsFormatter = readableErrorsFormatter,
                featureToggleRepository = featureToggleRepository,
                savedStateHandle = handle,
            )
            else -> error("Unknown ViewModel class")
        } as T
    }

}
