/*
 * Reads a shift's stored statuses once and converts them.
 */
package com.sysavik.delivery.courier.schedule.data.repository

suspend fun PhotoControlRepositoryImpl.getPhotoControlItemsStatusList(shiftId: Long) =
    this.toListLocalStatus(
        dao.getStatusByShiftId(shiftId)
    )
