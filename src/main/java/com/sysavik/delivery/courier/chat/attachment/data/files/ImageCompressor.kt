/*
 * Resizes and rotates a picked image through FileTransformerImpl, then copies the result into a
 * new .jpeg file in the chat cache folder and returns that file. An error at any step becomes a
 * failed Result.
 */
package com.sysavik.delivery.courier.chat.attachment.data.files

import android.content.Context
import android.net.Uri
import com.sysavik.delivery.courier.sdk.files.domain.internal.FileTransformerImpl
import com.sysavik.delivery.courier.sdk.files.domain.source.FileSource
import com.sysavik.delivery.courier.sdk.files.domain.transformer.FileTransformer
import com.sysavik.delivery.courier.sdk.files.domain.transformer.ImageTransformation
import java.io.File
import okio.buffer
import okio.sink

internal class ImageCompressor(
    private val appContext: Context,
    private val transformer: FileTransformerImpl,
) {

    suspend fun compress(uriString: String): Result<File> = runCatching {
        val transformationRequest = FileTransformer.Request(
            FileSource.Uri(uriString),
            arrayListOf(
                ImageTransformation.Resize(),
                ImageTransformation.Rotate(),
            ),
        )
        val transformedFileResult = transformer.performTransform(transformationRequest)

        // A transformer failure is rethrown, so runCatching returns that same exception.
        if (transformedFileResult.isFailure) throw transformedFileResult.exceptionOrNull() ?: error("Unknown transformation failure")

        val transformedFile = transformedFileResult.getOrNull() ?: error("Transformer returned null source")

        val uri = Uri.parse(uriString)
        // A timestamp name is used when no display name is found. createFile then forces the jpeg
        // extension, so "scan.png" is saved as "scan.jpeg".
        val fileName = getActualFileName(appContext, uri)
            ?: "image_${System.currentTimeMillis()}.jpeg"
        val file = createFile(appContext, fileName, "jpeg")

        // The transformed source and the output stream are both closed once the okio copy
        // finishes.
        transformedFile.use { s ->
            file.outputStream().use { os -> s.buffer().readAll(os.sink()) }
        }

        file
    }

}
