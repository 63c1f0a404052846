package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Шторка со списком уведомлений группы ([name] + [groupKey]).
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NoticeListBottomSheet")
data class NoticeListBottomSheet(val name: String, val groupKey: String) : NavKey
