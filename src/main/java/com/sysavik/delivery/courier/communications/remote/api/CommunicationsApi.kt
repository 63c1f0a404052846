/*
 * Declares suspend Retrofit endpoints under mobile-api for push-token registration,
 * communications, informers and notification data. The methods that return Response<Unit> give the
 * caller the HTTP status to inspect instead of throwing on an error code. The methods that return
 * a response type have the body deserialized directly, and Retrofit throws HttpException for a
 * non-2xx status.
 */
package com.sysavik.delivery.courier.communications.remote.api

import com.sysavik.delivery.courier.communications.remote.request.PushDataRequest
import com.sysavik.delivery.courier.communications.remote.response.CommunicationsResponse
import com.sysavik.delivery.courier.communications.remote.response.NotificationsCounterResponse
import com.sysavik.delivery.courier.communications.remote.response.UndeliveredNotificationsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

internal interface CommunicationsApi {

    /**
     * Подписаться на получение нотификаций
     */
    @PATCH("mobile-api/driver/push_data")
    suspend fun sendPushToken(@Body pushData: PushDataRequest): Response<Unit>

    /**
     * Получить коммуникации
     */
    @GET("mobile-api/communications")
    suspend fun getCommunications(): CommunicationsResponse

    /**
     * Закрыть информер
     */
    @PATCH("mobile-api/informers/{id}/close")
    suspend fun closeInformer(@Path("id") id: Long): Response<Unit>

    /**
     * Получить недоставленные пуш-сообщения
     */
    @GET("mobile-api/notifications/undelivered")
    suspend fun getUndeliveredNotifications(): UndeliveredNotificationsResponse

    /**
     * Returns the server's unread count parsed into NotificationsCounterResponse, and throws like
     * the other body-returning calls on an error status.
     */
    @GET("mobile-api/notifications/count_unread")
    suspend fun getUnreadMessageCount(): NotificationsCounterResponse
}
