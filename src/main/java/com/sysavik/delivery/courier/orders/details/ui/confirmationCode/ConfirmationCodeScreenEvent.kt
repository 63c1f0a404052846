/*
 * Defines the confirmation code screen's events: the code was edited, the code was cleared, or the
 * code was entered.
 */
package com.sysavik.delivery.courier.orders.details.ui.confirmationCode

sealed interface ConfirmationCodeScreenEvent {
    data class CodeEdited(val code: String) : ConfirmationCodeScreenEvent
    data object ClearCode : ConfirmationCodeScreenEvent
    data object CodeEntered : ConfirmationCodeScreenEvent
}
