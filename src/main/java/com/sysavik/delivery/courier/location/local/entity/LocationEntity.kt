/*
 * Holds one location reading: coordinate and motion fields as strings, time as a Long.
 */
package com.sysavik.delivery.courier.location.local.entity

data class LocationEntity(
    val id: Int,
    val latitude: String,
    val longitude: String,
    val accuracy: String,
    val bearing: String,
    val speed: String,
    val source: String,
    val timestamp: Long
)
