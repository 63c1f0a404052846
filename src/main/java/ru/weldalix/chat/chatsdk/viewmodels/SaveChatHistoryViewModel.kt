/*
 * Sends the chat history for one showcase to an email address and exposes progress as a
 * SaveChatStatus LiveData. Sending starts only when emailCorrect holds true, and that flag is not
 * set in this class, so callers must update it. The email is stored first, then the data source
 * call runs in viewModelScope. The success callback posts Success, and the error callback maps
 * each SaveChatApiError kind to a status carrying either the server's message or a string
 * resource.
 */
package ru.weldalix.chat.chatsdk.viewmodels

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sysavik.delivery.courier.R

import kotlinx.coroutines.launch

import ru.weldalix.chat.chatsdk.datasources.savechat.SaveChatApiError
import ru.weldalix.chat.chatsdk.datasources.savechat.SaveChatDataSource
import ru.weldalix.chat.chatsdk.interactors.store.StoreEmailInteractorImpl

class SaveChatHistoryViewModel(
    application: Application, private val showcaseId: Long,
    private val saveChatDataSource: SaveChatDataSource,
    val storeEmailInteractor: StoreEmailInteractorImpl
) : AndroidViewModel(application) {

    internal val status = MutableLiveData<SaveChatStatus>()
    internal val emailCorrect = MutableLiveData<Boolean>()

    fun onSendButtonPressed(email: String) {
        // When emailCorrect is false or unset, the press does nothing and the status does not
        // change.
        if (emailCorrect.value == true) {
            status.value = SaveChatStatus.Sending
            // The email is stored before the request, so it is kept even if sending fails.
            storeEmailInteractor.setEmail(email)
            viewModelScope.launch {
                saveChatDataSource.sendChatHistory(showcaseId, email, { status.value = SaveChatStatus.Success }
                ) { error ->
                    when (error) {
                        is SaveChatApiError.FromServerError -> {
                            status.value = SaveChatStatus.ServerError(error.errorMessage)
                        }
                        SaveChatApiError.NetworkError -> {
                            status.value = SaveChatStatus.Error(R.string.nchat_save_chat_history_network_error_text)
                        }
                        is SaveChatApiError.ServerError -> {
                            status.value = SaveChatStatus.Error(R.string.nchat_save_chat_history_server_error_text)
                        }
                        is SaveChatApiError.GateError -> {
                            status.value = SaveChatStatus.Error(R.string.nchat_save_chat_history_gate_error_text)
                        }
                        else -> Log.w(TAG, "Unknown SaveChatApiError $error")
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = SaveChatHistoryViewModel::class.java.name
    }
}
