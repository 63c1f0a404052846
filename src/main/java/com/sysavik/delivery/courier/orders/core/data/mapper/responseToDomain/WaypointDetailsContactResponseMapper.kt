/*
 * Copies the contact name and phone number from a WaypointDetailsContactResponse into a domain
 * Contacts object, without validating or reformatting them.
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain

import com.sysavik.delivery.courier.orders.core.domain.model.operation.Contacts
import com.sysavik.delivery.courier.orders.core.remote.response.WaypointDetailsContactResponse

internal class WaypointDetailsContactResponseMapper : (WaypointDetailsContactResponse) -> Contacts {

    override fun invoke(response: WaypointDetailsContactResponse): Contacts = Contacts(
        name = response.name,
        phoneNumber = response.phoneNumber,
    )
}
