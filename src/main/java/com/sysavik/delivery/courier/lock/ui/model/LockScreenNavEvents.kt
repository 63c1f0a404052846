/*
 * Lock screen navigation requests; opening the support chat is the only one.
 */
package com.sysavik.delivery.courier.lock.ui.model

sealed interface LockScreenNavEvents {
    data object OpenSupportChatScreen : LockScreenNavEvents
}
