/*
 * Random UUID text, plus an Int id taken from its hash, so two Int ids can match.
 */
package com.sysavik.delivery.courier.core.type

import java.util.UUID

fun getUuid(): String = UUID.randomUUID().toString()
fun getUniqueId(): Int = getUuid().hashCode()
