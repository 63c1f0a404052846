package com.sysavik.delivery.courier.orders.biometry.remote.api

import com.sysavik.delivery.courier.orders.biometry.remote.request.ActivateBiometrySessionRequest
import com.sysavik.delivery.courier.orders.biometry.remote.response.ActivateBiometrySessionResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * API интерфейс для работы с API биометрии курьера.
 */
interface BiometryApi {
    /**
     * Активировать сессию биометрии курьера.
     *
     * @param sessionIdBody Тело запроса с sessionId.
     * @return [ActivateBiometrySessionResponse] с новым sessionId.
     */
    @POST("mobile-api/biometry/activate_session")
    suspend fun activateBiometrySession(
        @Body sessionIdBody: ActivateBiometrySessionRequest
    ): ActivateBiometrySessionResponse
}
