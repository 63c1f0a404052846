/*
 * Defines user actions sent from the support chat screen, such as pressing back.
 */
package com.sysavik.delivery.courier.support.ui

sealed interface SupportChatScreenEvent {
    data object BackButtonClicked : SupportChatScreenEvent
}
