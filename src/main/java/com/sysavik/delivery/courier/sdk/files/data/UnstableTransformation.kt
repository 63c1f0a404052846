/*
 * A chain step that ignores its input and throws NullPointerException from transform instead of
 * returning a Result.
 */
package com.sysavik.delivery.courier.sdk.files.data

import okio.BufferedSource
import okio.Source

internal class UnstableTransformation(
    sourceLoader: TransformationSource
) : BaseTransformation(sourceLoader) {
    override suspend fun transform(source: Source): Result<Source> =
        throw NullPointerException()
}
