/*
 * Retrofit declarations for the message gateway, each keyed by a store_front path segment and each
 * on a different version prefix. The suspend functions return the decoded body directly, so a
 * non-2xx response surfaces as a thrown Retrofit HttpException rather than a value.
 */
package com.sysavik.delivery.courier.chat.messages.remote.api

import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayInitDialogRequest
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayInitDialogResponse
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayMessageHistoryResponseV2
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewayMsg
import com.sysavik.delivery.courier.chat.messages.remote.dto.MessageGatewaySendMessageRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ChatApi {

    /**
     * Posts the init request and gets back the dialog setup for that store front.
     */
    @POST("/v1/message-gateway/{store_front}/init")
    suspend fun getInitConfiguration(
        @Path("store_front") storeFront: String,
        @Body request: MessageGatewayInitDialogRequest,
    ): MessageGatewayInitDialogResponse


    /**
     * Returns the message as the gateway recorded it.
     */
    @POST("/v2/message-gateway/{store_front}/messages")
    suspend fun sendMessage(
        @Path("store_front") storeFront: String,
        @Body request: MessageGatewaySendMessageRequest,
    ): MessageGatewayMsg

    @GET("/v3/message-gateway/{store_front}/messages")
    suspend fun getMessages(
        @Path("store_front") storeFront: String,
        @Query("cursor") cursor: String?,
        @Query("jumpTo") jumpTo: String?,
        @Query("limit") limit: Int
    ): MessageGatewayMessageHistoryResponseV2
}
