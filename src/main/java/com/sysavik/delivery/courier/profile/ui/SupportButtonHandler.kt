/*
 * Picks a support chat screen from the view model's lead flag and pushes it on its navigator.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen

class SupportButtonHandler(
    private val viewModel: ProfileViewModel,
) {

    suspend operator fun invoke() = viewModel.run {
        val key: NavKey = when {
            // Reads the flag's current value once; leads get SupportChatV2Screen, all others
            // SupportChatScreen.
            courierIsLeadStateFlow.value -> SupportChatV2Screen
            else -> SupportChatScreen
        }

        navigator.push(
            key = key,
        )
    }
}
