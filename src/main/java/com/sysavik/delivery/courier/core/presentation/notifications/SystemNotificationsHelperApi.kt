package com.sysavik.delivery.courier.core.presentation.notifications

import android.content.Context

/**
 * Only a combined result is exposed, so callers cannot tell which channel is off.
 */
interface SystemNotificationsHelperApi {

    /**
     * Метод возвращает значение true, если в телефоне включены все требуемые каналы уведомлений.
     */
    fun isRequiredChannelsEnabled(context: Context): Boolean
}
