/*
 * Shows the shared support chat UI under a top bar titled with the chat support string. The
 * chat-active flag is set through the view model's repository, true on startup and false on stop.
 */
package com.sysavik.delivery.courier.supportV2.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.chat.messages.ui.SupportChatScreen
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar

@Composable
fun SupportV2ChatScreen(
    onBack: () -> Unit,
) {
    val viewModel = hiltViewModel<SupportV2ChatViewModel>()
    // The support chat counts as active while this screen is shown
    BaseScreenStateRegister(
        model = viewModel,
        onStartup = {
            viewModel.chatSupportStateRepository.setChatActiveState(true)
        },
        onStop = {
            viewModel.chatSupportStateRepository.setChatActiveState(false)
        }
    )
    // The same onBack goes to both the top bar and the chat, so both back actions lead to the same
    // place.
    SupportChatScreen(
        header = {
            DsTopBar(
                title = stringResource(R.string.chat_support),
                onBack
            )
        },
        onBack = onBack
    )
}
