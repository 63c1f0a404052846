/*
 * Fetches the shift's photo control list from the api and maps it.
 */
package com.sysavik.delivery.courier.schedule.data.repository

suspend fun PhotoControlRepositoryImpl.getPhotoControlStatusByShift(shiftId: Long) = this.mapper(
    api.getListPhotoControlByShift(shiftId)
)
