/*
 * A suspending transform that reports success or failure as a Result.
 */
package com.sysavik.delivery.courier.sdk.files.domain.transformer

interface StableTransformation {
    suspend fun transform(): Result<Any>
}
