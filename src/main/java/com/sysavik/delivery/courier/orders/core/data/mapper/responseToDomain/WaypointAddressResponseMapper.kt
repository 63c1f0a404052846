/*
 * Builds a domain Address from a WaypointAddressResponse. The full name is copied, the coordinates
 * go through the shared ArrayResponseToCoordinatesMapper object, and the optional details become
 * AddressDetails. The four when branches build identical AddressDetails and differ only in the
 * field they test, so together they mean "keep all four fields if any one is non-empty".
 */
package com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain

import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.orders.core.domain.model.operation.Address
import com.sysavik.delivery.courier.orders.core.domain.model.operation.AddressDetails
import com.sysavik.delivery.courier.orders.core.remote.response.WaypointAddressResponse

internal class WaypointAddressResponseMapper : (WaypointAddressResponse) -> Address {
    override fun invoke(response: WaypointAddressResponse): Address = Address(
        full = response.fullName,
        coordinates = ArrayResponseToCoordinatesMapper.invoke(response.coordinates),
        // Details are kept only when at least one of the fields is filled
        details = when {
            // Checks run in the order doorCode, flat, floor, porch, and the first non-empty field
            // wins. Every branch copies all four fields, so the order never changes the result.
            // Example: doorCode null and flat "12" skip this branch and match the next, giving
            // AddressDetails with doorCode null and flat "12".
            response.details?.doorCode.isNullOrEmpty().not() -> {
                AddressDetails(
                    doorCode = response.details?.doorCode,
                    flat = response.details?.flat,
                    floor = response.details?.floor,
                    porch = response.details?.porch
                )
            }
            response.details?.flat.isNullOrEmpty().not() -> {
                AddressDetails(
                    doorCode = response.details?.doorCode,
                    flat = response.details?.flat,
                    floor = response.details?.floor,
                    porch = response.details?.porch
                )
            }
            response.details?.floor.isNullOrEmpty().not() -> {
                AddressDetails(
                    doorCode = response.details?.doorCode,
                    flat = response.details?.flat,
                    floor = response.details?.floor,
                    porch = response.details?.porch
                )
            }
            // When details is null, or all four fields are null or empty, every branch fails and
            // details becomes null rather than an empty AddressDetails. A field that is empty
            // while another is filled is copied as it is, not turned into null.
            response.details?.porch.isNullOrEmpty().not() -> {
                AddressDetails(
                    doorCode = response.details?.doorCode,
                    flat = response.details?.flat,
                    floor = response.details?.floor,
                    porch = response.details?.porch
                )
            }
            else -> null
        }
    )
}
