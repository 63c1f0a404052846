/*
 * Copies a shop response field by field into a Shop, flattening the optional coordinates object
 * into separate latitude and longitude values.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.shift.Shop
import com.sysavik.delivery.courier.schedule.remote.response.shift.ShiftShopResponse

class ShopMapper : Function1<ShiftShopResponse, Shop> {
    override fun invoke(shopResponse: ShiftShopResponse): Shop {
        // When coordinates are absent, both latitude and longitude become null.
        return Shop(
            id = shopResponse.id,
            address = shopResponse.address,
            name = shopResponse.name,
            workingTime = shopResponse.workingTime,
            formatName = shopResponse.formatName,
            latitude = shopResponse.coordinates?.latitude,
            longitude = shopResponse.coordinates?.longitude,
            phoneNumber = shopResponse.phoneNumber,
        )
    }
}
