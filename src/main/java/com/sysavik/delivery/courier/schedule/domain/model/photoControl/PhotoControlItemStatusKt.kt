/*
 * Converts photo statuses into a list of their type values, keeping input order and duplicates.
 */
@file:JvmName("PhotoControlItemStatusKt")

package com.sysavik.delivery.courier.schedule.domain.model.photoControl

fun Iterable<PhotoControlItemStatus>.mapToTypeValueList(): List<String> = map { it.type.value }
