/*
 * Delegates to Retrofit.create, which returns a proxy implementing the given service interface.
 */
package com.sysavik.delivery.courier

import retrofit2.Retrofit

fun createService(retrofit: Retrofit, service: Class<Any>): Any {
    return retrofit.create<Any>(service)
}
