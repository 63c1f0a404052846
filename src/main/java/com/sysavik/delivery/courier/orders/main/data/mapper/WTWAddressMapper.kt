package com.sysavik.delivery.courier.orders.main.data.mapper

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Address
import com.sysavik.delivery.courier.orders.main.remote.response.WhereToWaitAddressResponse

internal class WTWAddressMapper : (WhereToWaitAddressResponse) -> Address {
    /**
     * The response has no address details, so details are always null. Coordinates are copied field
     * by field into the domain type.
     */
    override fun invoke(response: WhereToWaitAddressResponse): Address =
        Address(
            full = response.address,
            coordinates = Coordinates(
                latitude = response.coordinates.latitude,
                longitude = response.coordinates.longitude
            ),
            details = null
        )
}
