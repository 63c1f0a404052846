/*
 * Runs a periodic access-token refresh check on the main looper. Registering posts this object as
 * a Runnable, and each run posts itself again after 60 seconds until it is unregistered. Each run
 * starts a coroutine that reads the token lifetime and the last refresh time, then starts a
 * refresh once half the lifetime has passed. Errors are logged, and the SupervisorJob stops one
 * failed child from cancelling the scope.
 */
package com.sysavik.delivery.courier.authorization.presentation

import android.os.Handler
import android.os.Looper
import com.sysavik.delivery.courier.authorization.domain.RefreshTokensManager
import com.sysavik.delivery.courier.authorization.domain.interactor.AccessTokenInteractor
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RefreshTokensManagerImpl(
    private val accessTokenInteractor: AccessTokenInteractor,
): RefreshTokensManager, Runnable {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun registerRefreshTokenTask() {
        mainHandler.post(this)
    }

    private val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Default +
                CoroutineExceptionHandler { _, e ->
                    Logger.error(e)
                }
    )

    override fun run() {
        scope.launch {
            val accessTokenTimeLife = accessTokenInteractor.getAccessTokenTimeLife()
            // The lifetime is multiplied by 1000 to get milliseconds, and null falls back to 30
            // minutes. For example, a lifetime of 600 gives 600000 ms, so a refresh starts once
            // 300000 ms have passed since the last one.
            var timeToTriggerTokenRefreshMls = (accessTokenTimeLife?.times(1000L)) ?: 1_800_000L
            val lastRefreshTimestamp: Long? = accessTokenInteractor.getLastRefreshTokenTimestamp()
            // Не будем "будить" приложение, чтобы получить новый токен, если пользователь не авторизован
            // Учитываем половинное протухание, чтобы гарантировать работу даже при слабом интернете
            if (lastRefreshTimestamp != null && System.currentTimeMillis() - lastRefreshTimestamp >= timeToTriggerTokenRefreshMls / 2) {
                scope.launch {
                    try {
                        accessTokenInteractor.refreshAccessToken()
                    } catch (e: Exception) {
                        Logger.error(throwable = e)
                    }
                }
            }
        }
        // The next check is posted right after the launch, without waiting for the coroutine, so
        // checks stay 60 s apart however long a refresh takes.
        mainHandler.postDelayed(this, 60000)
    }

    override fun unregisterRefreshTokenTask() {
        mainHandler.removeCallbacks(this)
    }
}
