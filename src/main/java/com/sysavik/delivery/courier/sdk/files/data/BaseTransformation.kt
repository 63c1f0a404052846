/*
 * Runs a transformation in two steps: obtain the input from the given TransformationSource, then
 * pass it to the subclass's transform(Source).
 */
package com.sysavik.delivery.courier.sdk.files.data

import com.sysavik.delivery.courier.sdk.files.domain.transformer.StableTransformation

import okio.Source

internal abstract class BaseTransformation(val source: TransformationSource) : StableTransformation {

    override suspend fun transform(): Result<Source> {
        val source = source()
        val exception = source.exceptionOrNull()
        // A failed source short-circuits here, passing its exception on without calling the
        // subclass.
        if (exception != null) return Result.failure(exception)

        return transform(source.getOrThrow())
    }

    abstract suspend fun transform(source: Source): Result<Source>
}
