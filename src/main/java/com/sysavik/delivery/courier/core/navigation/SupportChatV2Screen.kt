package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial name differs from SupportChatScreen; the two keys must never share one.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen")
data object SupportChatV2Screen : NavKey
