package ru.weldalix.chat.chatsdk.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.sun.net.httpserver.HttpServer
import com.sysavik.delivery.courier.R
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Environment
import android.os.Looper
import org.robolectric.shadows.ShadowEnvironment
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig

/**
 * The image viewer opened for a chat image: it downloads the picture from the chat server, or shows
 * the reload view when the server has none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageViewerActivityTest {

    /**
     * Created fresh in setUp and stopped in tearDown.
     */
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Port 0 lets the system pick a free port, read back through server.address; a backlog of
        // 0 means the default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/image.png") { ex ->
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        server.createContext("/missing.png") { ex ->
            ex.sendResponseHeaders(404, -1)
            ex.close()
        }
        server.start()
        // The viewer downloads through this client, and tearDown sets it back to null so the next
        // test sets its own.
        NChatApiConfig.client = OkHttpClient()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun tearDown() {
        server.stop(0)
        NChatApiConfig.client = null
    }

    private fun open(path: String): ImageViewerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity::class.java)
            .putExtra("IMG_URL", "http://127.0.0.1:${server.address.port}/$path")
        // setup() takes the activity through create, start and resume, which is when it starts
        // loading.
        val activity = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        // If the deadline passes without settling, open returns anyway and the test's own
        // assertion fails.
        while (System.currentTimeMillis() < deadline && !settled(activity)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return activity
    }

    private fun settled(activity: ImageViewerActivity) =
        activity.findViewById<View>(R.id.error_view)!!.visibility == View.VISIBLE || loadedUri(activity) != null

    // The Uri the picture view was given (SubsamplingScaleImageView keeps it in a private field).
    private fun loadedUri(activity: ImageViewerActivity): Any? =
        activity.findViewById<com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView>(R.id.image)!!.let { view ->
            view.javaClass.getDeclaredField("uri").apply { isAccessible = true }.get(view)
        }

    @Test
    fun downloadedImageIsShownThroughTheFileProvider() {
        val activity = open("image.png")
        val uri = loadedUri(activity).toString()
        // The Uri doubles as the failure message.
        assertTrue(uri, uri.startsWith("content://com.sysavik.delivery.courier.ru.weldalix.chatsdk.provider/"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_view)!!.visibility)
    }

    @Test
    fun missingImageShowsTheReloadView() {
        val activity = open("missing.png")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_view)!!.visibility)
    }
}
