/*
 * Builds a real ImageCompressor from compression settings stored in the configuration DataStore.
 * Its analytics go through a proxy whose only tracker records each event into reported. The limit
 * is 150 000 bytes, with at most 10 passes and a quality step of 10. photo writes seeded noise as
 * a full-quality JPEG, which starts large. Each test checks the file's size, width or bytes
 * afterwards, along with the recorded events.
 */
package com.sysavik.delivery.courier.sdk.imageCompressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.core.configuration.data.repository.ImageCompressConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.ImageCompressionSettings
import com.sysavik.delivery.courier.core.configuration.local.extensions.configDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.internal.AnalyticsProxyInvocationHandler
import com.sysavik.delivery.courier.sdk.imageCompressor.analytics.ImageCompressorAnalyticsEvents
import java.io.File
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The shift photo's compression: a photo over the configured limit is re-encoded, pass by pass,
 * until it fits, and the passes are reported; one within the limit is left as it is.
 */
@RunWith(RobolectricTestRunner::class)
class ImageCompressorTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val json = CommonModule_ProvideJsonFactory.provideJson()
    /**
     * Each entry is an event name with its params turned into strings. JUnit makes a new instance
     * per test, so each test starts with an empty list.
     */
    private val reported = mutableListOf<Pair<String, Map<String, String>>>()

    private val compressor: ImageCompressor = run {
        val storage = ConfigurationStorage(context.configDataStore)
        // The settings are written before the compressor exists, so its repository reads them on
        // the first compressImage.
        runBlocking {
            storage.setImageCompressionSettings(
                json.encodeToString(ImageCompressionSettings.serializer(), ImageCompressionSettings(maxImageSize = 150_000L, maxCompressIteration = 10, compressionQualityStepSize = 10))
            )
        }
        // Only track records anything; setup and unhandled exceptions are ignored.
        val tracker = object : CourierSDKAnalytics.Tracker {
            override fun setup() = Unit
            override fun track(event: CourierSDKAnalytics.Event, sendImmediately: Boolean) {
                reported += event.name to event.params.mapValues { it.value.toString() }
            }
            override fun trackUnhandledException(e: Throwable?) = Unit
        }
        // Every call on the ImageCompressorAnalyticsEvents interface goes to
        // AnalyticsProxyInvocationHandler, which is given only the COURIER tracker.
        val analytics = Proxy.newProxyInstance(
            ImageCompressorAnalyticsEvents::class.java.classLoader,
            arrayOf(ImageCompressorAnalyticsEvents::class.java),
            AnalyticsProxyInvocationHandler(ImmutableMap.of(TrackerType.COURIER, tracker)),
        ) as ImageCompressorAnalyticsEvents
        ImageCompressor(ImageCompressConfigurationRepositoryImpl(storage, json), analytics)
    }

    /** A noisy photo, which JPEG can't make small at full quality. */
    private fun photo(side: Int): File {
        // The fixed seed gives the same pixels on every run, so the starting size is repeatable.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        // OR-ing in 0xFF shl 24 sets the alpha byte, so each random pixel is opaque.
        for (x in 0 until side) for (y in 0 until side) bitmap.setPixel(x, y, random.nextInt() or (0xFF shl 24))
        return File(context.filesDir, "photo_$side.jpeg").apply {
            // Quality 100 keeps the noisy JPEG as large as possible.
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
    }

    @Test
    fun `a photo over the limit is re-encoded until it fits`() {
        val file = photo(600)
        val before = file.length()
        // Checks the precondition: if the photo started within the limit, no compression would be
        // exercised.
        assertTrue("the photo must start over the limit: $before", before > 150_000L)

        runBlocking { compressor.compressImage(file) }

        assertTrue("still ${file.length()} bytes", file.length() <= 150_000L)
        // Only quality is lowered; the 600 px width is unchanged.
        assertEquals(600, BitmapFactory.decodeFile(file.path).width)
        assertEquals(listOf("image_compress_started", "image_compress_finished"), reported.map { it.first })
        // file_length is the size before compression, the same value measured before
        // compressImage.
        assertEquals(before.toString(), reported[0].second["file_length"])
    }

    @Test
    fun `a photo within the limit is left untouched and not reported`() {
        val file = photo(40)
        // The exact bytes are kept so the test can prove the file was not rewritten.
        val bytes = file.readBytes()

        runBlocking { compressor.compressImage(file) }

        assertTrue(bytes.contentEquals(file.readBytes()))
        assertTrue(reported.isEmpty())
    }
}
