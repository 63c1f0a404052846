/*
 * Builds a lazy chain of transformation steps from a request and runs it. Each step gets a loader
 * closure: for the first step it opens the request's source URI through the content resolver, and
 * for later steps it calls the previous step's transform. Nothing is read until the final step's
 * transform is called, which pulls data back through the whole chain. The final result is then
 * wrapped as a BufferedSource.
 */
package com.sysavik.delivery.courier.sdk.files.domain.internal

import android.net.Uri
import com.sysavik.delivery.courier.sdk.files.data.BaseTransformation
import com.sysavik.delivery.courier.sdk.files.data.ImageResizeTransformation
import com.sysavik.delivery.courier.sdk.files.data.ImageRotateTransformation
import com.sysavik.delivery.courier.sdk.files.data.TransformationFactory
import com.sysavik.delivery.courier.sdk.files.data.UnstableTransformation
import com.sysavik.delivery.courier.sdk.files.domain.transformer.FileTransformer
import com.sysavik.delivery.courier.sdk.files.domain.transformer.ImageTransformation
import com.sysavik.delivery.courier.sdk.files.domain.transformer.Transformation
import okio.BufferedSource
import okio.Source
import okio.buffer
import okio.source

internal class FileTransformerImpl(
    private val transformationFactory: TransformationFactory
) {
    suspend fun performTransform(from: FileTransformer.Request): Result<BufferedSource> {
        var previousTransformation: BaseTransformation? = null

        for (fileTransformation in from.transformations) {
            // Copied into a val so the closure captures this step's predecessor; capturing the var
            // would see its last value instead.
            val transformation = previousTransformation

            // Если имеем предыдущую трансформацию, берём её результат,
            // иначе открываем исходный файл
            val sourceLoader: suspend () -> Result<Source> = {
                if (transformation != null) {
                    transformation.transform()
                } else {
                    runCatching {
                        // The source string is parsed as a URI. checkNotNull turns a null stream
                        // from openInputStream into an IllegalStateException, which runCatching
                        // returns as a failed Result.
                        val uri = Uri.parse(from.source.source)
                        checkNotNull(
                            transformationFactory.okioSourceFactory.appContext.contentResolver
                                .openInputStream(uri)
                                ?.source()
                                ?.buffer()
                        )
                    }
                }
            }

            // A transformation type with no matching branch throws NoWhenBranchMatchedException at
            // once, while the chain is built and outside any Result.
            val currentTransformation = when (fileTransformation) {
                is ImageTransformation.Resize -> ImageResizeTransformation(
                    fileTransformation,
                    sourceLoader
                )

                is ImageTransformation.Rotate -> ImageRotateTransformation(
                    fileTransformation,
                    sourceLoader
                )

                is Transformation.Unstable -> UnstableTransformation(sourceLoader)

                else -> throw NoWhenBranchMatchedException()
            }
            previousTransformation = currentTransformation
        }

        // With an empty transformations list, checkNotNull throws IllegalStateException rather
        // than returning the unchanged file.
        return checkNotNull(previousTransformation).transform().map { it.buffer() }
    }
}
