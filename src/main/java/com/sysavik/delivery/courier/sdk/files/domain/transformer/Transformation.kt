/*
 * Sealed root type, whose Unstable cases transform synchronously and return a Result.
 */
package com.sysavik.delivery.courier.sdk.files.domain.transformer

sealed interface Transformation {
    sealed interface Unstable : Transformation {
        fun transform(): Result<Any>
    }
}
