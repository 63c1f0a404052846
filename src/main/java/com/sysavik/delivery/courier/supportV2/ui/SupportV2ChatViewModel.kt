/*
 * A view model whose state is only Unit, starting not loading. It exposes the chat state
 * repository and nothing else, which the screen uses to set the active flag.
 */
package com.sysavik.delivery.courier.supportV2.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.supportV2.domain.repository.ChatSupportStateRepository

internal class SupportV2ChatViewModel(
    val chatSupportStateRepository: ChatSupportStateRepository,
) : BaseViewModel<Unit, ScreenSideEffect, Any>(
    ScreenState(
        isLoading = false,
        data = Unit
    ),
    null
)
