package com.sysavik.delivery.courier.orders.main.remote.api

import com.sysavik.delivery.courier.orders.main.remote.response.WhereToWaitAddressResponse

import retrofit2.http.GET

/**
 * Апи для получения адреса места, куда можно подъехать в ожидании курьеров.
 */
internal interface WhereToWaitApi {

    /**
     * Даем адрес того места, куда можно подъехать в ожидании курьеров.
     *
     * @return [WhereToWaitAddressResponse]
     */
    @GET("mobile-api/driver/waiting_address")
    suspend fun getWhereToWaitAddress(): WhereToWaitAddressResponse
}
