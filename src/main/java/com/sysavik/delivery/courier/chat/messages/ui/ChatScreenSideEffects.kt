/*
 * Defines the one-time actions the chat screen logic asks its UI to perform, as a sealed set of
 * ScreenSideEffect cases so a `when` over them can be exhaustive. Object cases carry no data,
 * while class cases carry what the UI needs: a snack, sheet type, image limit, link or review
 * identifiers.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.ui.models.ChatBottomSheetType
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatSnack
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface ChatScreenSideEffects : ScreenSideEffect {

    data object Back : ChatScreenSideEffects

    data class ShowSnackbar(val snack: ChatSnack) : ChatScreenSideEffects

    data class ShowBottomSheet(val type: ChatBottomSheetType) : ChatScreenSideEffects

    data object ChooseFile : ChatScreenSideEffects

    /**
     * Defaults to 1, so ChooseImage() asks for one image unless a caller passes a larger limit.
     */
    data class ChooseImage(val maxImages: Int = 1) : ChatScreenSideEffects

    data object ChooseVideo : ChatScreenSideEffects

    data object OpenCamera : ChatScreenSideEffects

    data object RequestStoragePermission : ChatScreenSideEffects

    data class OpenLink(val url: String) : ChatScreenSideEffects

    data class OpenReview(
        val dialogId: String,
        val evaluationType: String,
        val csatRequestId: String
    ) : ChatScreenSideEffects
}
