package com.sysavik.delivery.courier.communications.data.launcher

import android.content.Context

/**
 * Реализация работы с [WorkManager]
 */
internal class RemoveOldNotificationsWorkerLauncherImpl(
    val appContext: Context,
) {


}
