/*
 * Turns a server coordinate array into Coordinates.
 */
package com.sysavik.delivery.courier.core.coordinates.data.mapper

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates

/**
 * Координаты из массива сервера [широта, долгота].
 */
object ArrayResponseToCoordinatesMapper : (List<Double>) -> Coordinates {
    /**
     * Fewer than two items throw IndexOutOfBoundsException; extra items are ignored, and accuracy,
     * bearing and speed stay 0.
     */
    override fun invoke(response: List<Double>): Coordinates =
        Coordinates(latitude = response[0], longitude = response[1])
}
