/*
 * Runs FileTransformerImpl on real JPEG files in the app's files directory. picture writes a blank
 * bitmap of the given size and returns its file URI. transform sends that URI with the listed
 * steps through performTransform, reads the resulting bytes and decodes them to measure the
 * output. Failures stay inside the returned Result unless getOrThrow raises them.
 */
package com.sysavik.delivery.courier.sdk.files

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.sdk.files.data.TransformationFactory
import com.sysavik.delivery.courier.sdk.files.domain.internal.FileTransformerImpl
import com.sysavik.delivery.courier.sdk.files.domain.source.FileSource
import com.sysavik.delivery.courier.sdk.files.domain.source.OkioSourceFactory
import com.sysavik.delivery.courier.sdk.files.domain.transformer.FileTransformer
import com.sysavik.delivery.courier.sdk.files.domain.transformer.ImageTransformation
import com.sysavik.delivery.courier.sdk.files.domain.transformer.Transformation
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The attachment pipeline: a picture opened by its URI is scaled to fit 1024 px and turned, as the
 * chat's compressor asks, each step reading the one before.
 */
@RunWith(RobolectricTestRunner::class)
class FileTransformerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The factory opens each source through OkioSourceFactory with this context, which resolves
     * the file URI.
     */
    private val transformer = FileTransformerImpl(TransformationFactory(OkioSourceFactory(context)))

    private fun picture(width: Int, height: Int): String {
        // The file name carries the size, so pictures of different sizes do not overwrite each
        // other.
        val file = File(context.filesDir, "picture_${width}x$height.jpeg")
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file).toString()
    }

    /**
     * Turns the varargs into the ArrayList the Request takes. getOrThrow raises a failed transform
     * here. use reads the output fully and then closes it.
     */
    private fun transform(uri: String, vararg steps: Transformation): Pair<Int, Int> {
        val bytes = runBlocking {
            transformer.performTransform(FileTransformer.Request(FileSource.Uri(uri), arrayListOf(*steps)))
        }.getOrThrow().use { it.readByteArray() }
        // Returns the decoded picture's width and height.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return bitmap.width to bitmap.height
    }

    @Test
    fun `a large picture is scaled to 1024 px and turned by the requested angle`() {
        val uri = picture(2000, 1000)

        // For 2000×1000 the long side goes to 1024 and the short side to 512 (a factor of 0.512).
        // The default Rotate() keeps that orientation, and Rotate(90) swaps it to 512×1024.
        assertEquals(1024 to 512, transform(uri, ImageTransformation.Resize(), ImageTransformation.Rotate()))
        assertEquals(512 to 1024, transform(uri, ImageTransformation.Resize(), ImageTransformation.Rotate(90)))
        // A small picture keeps its size.
        assertEquals(300 to 200, transform(picture(300, 200), ImageTransformation.Resize()))
    }

    @Test
    fun `a missing file is a failed result`() {
        // No file is ever written under this name.
        val missing = Uri.fromFile(File(context.filesDir, "none.jpeg")).toString()
        val result = runBlocking {
            transformer.performTransform(FileTransformer.Request(FileSource.Uri(missing), arrayListOf(ImageTransformation.Resize())))
        }
        // The missing source ends up as a failed Result instead of an exception thrown from
        // performTransform.
        assertEquals(true, result.isFailure)
    }
}
