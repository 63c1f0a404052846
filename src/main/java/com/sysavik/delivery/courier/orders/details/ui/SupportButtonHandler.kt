/*
 * Routes a support button click by the support type it carries. Voice support runs a request that
 * is flagged as sending, shows any returned message and reloads the screen, while every other type
 * opens the support chat screen.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.support.ui.model.SupportType
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class SupportButtonHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override fun invoke(event: OrderDetailsScreenEvent) {
        val supportType: SupportType = (event as OrderDetailsScreenEvent.SupportButtonClicked).type

        // The suspending handling runs inside the view model's intent block, because the voice
        // path awaits a repository call.
        model.intent { model.handleChatSupportButton(supportType) }

    }
}

internal suspend fun OrderDetailsViewModel.handleChatSupportButton(type: SupportType) {
    analytics.supportButtonClicked(supportType = type)

    // Every support type except VOICE goes straight to the chat screen and sends no request.
    if (type != SupportType.VOICE) {
        navigator.navigator.push(
            key = NavScreenKeys.MainScreenKeys.SupportChatScreen
        )
    } else {
        // The flag is raised before the request and lowered after it, so the state shows that a
        // request is in flight while it runs.
        reduceIsSendingRequestState(isSendingRequest = true)

        // Needs loaded details with a deliveryId, otherwise checkNotNull throws
        // IllegalStateException or the !! throws NullPointerException.
        val result = deliveryVoiceSupportRepository.get()
            .initDeliveryVoiceSupport(
                deliveryId = checkNotNull(details).deliveryId!!
            )

        reduceIsSendingRequestState(isSendingRequest = false)

        // A non-null result becomes the text of a snackbar, while a null result shows nothing.
        result?.let {
            postSideEffect(
                sideEffect = OrderDetailsScreenSideEffect.ShowSnackbar(message = it)
            )
        }
        // The state is reloaded after every voice request, whether or not a message was returned.
        refreshState()
    }
}
