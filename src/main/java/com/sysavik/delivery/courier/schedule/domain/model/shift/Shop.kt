/*
 * Shop data holder in which only id is non-null and every other field may be null.
 */
package com.sysavik.delivery.courier.schedule.domain.model.shift

import java.util.Date

data class Shop(
    val id: Long,
    val address: String?,
    val latitude: Double?,
    val longitude: Double?,
    val name: String?,
    val workingTime: Date?,
    val formatName: String?,
    val phoneNumber: String?
)
