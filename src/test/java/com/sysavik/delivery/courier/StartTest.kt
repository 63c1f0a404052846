package com.sysavik.delivery.courier

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.AuthorizationScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.SplashScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BillingPageKeys.BillingScreen
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.testing.find
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import java.io.File
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.StubServer

/**
 * The start: the real SysavikCourierApplication (the manifest's android:name, its Hilt component
 * built by Hilt_SysavikCourierApplication) and MainActivity, injected through the component.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * The start as a courier sees it, against the stub servers: splash, the authorization screen
     * (no one signed in), the sign-in page's redirect handed to the web view client as the web view
     * would, and the main screen with its tabs. A PNG of each screen goes to target/start/.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = [WebViewWithoutApk::class], instrumentedPackages = ["androidx.webkit"])
    fun theStartGoesFromSplashThroughTheLoginToTheMainScreen() = StubServer.start().use {
        knowTheAlarmSounds()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        waitUntil { activity.navigator.backStack.toList() == listOf(AuthorizationScreen) }
        val webView = waitFor { find(activity.window.decorView) { it is WebView } as WebView? }
        val loginPage = waitFor { shadowOf(webView).lastLoadedUrl }
        screenshot(activity.window.decorView, "1-authorization")

        // The sign-in page's form, posted as the web view posts it; the stand-in answers with the
        // redirect to the app's address, which the web view hands to its client.
        val page = Uri.parse(loginPage)
        val form = FormBody.Builder().apply {
            page.queryParameterNames.forEach { add(it, page.getQueryParameter(it)!!) }
            add("username", "courier")
            add("password", "courier")
        }.build()
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(loginPage.substringBefore('?')).post(form).build()).execute()
            .use { it.header("Location")!! }
        assertTrue(redirect.startsWith("${Hosts.courierUrl}/redirect"))
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(redirect)))

        // Back at splash with the code: the logo, once the screen has slid in, before its calls answer.
        assertEquals(listOf(SplashScreen(redirect)), activity.navigator.backStack.toList())
        val decor = activity.window.decorView
        val logoInPlace = { view: View ->
            view is ImageView && view.isLaidOut && IntArray(2).also(view::getLocationInWindow)[0].let { it >= 0 && it + view.width <= decor.width }
        }
        val looper = shadowOf(Looper.getMainLooper())
        repeat(300) {
            if (find(decor, logoInPlace) == null) {
                if (looper.isIdle) looper.idleFor(Duration.ofMillis(16)) else looper.runOneTask()
            }
        }
        val logo = find(decor, logoInPlace)
        assertTrue(logo != null)
        screenshot(activity.window.decorView, "2-splash", logo)

        waitUntil { activity.navigator.backStack.toList() == listOf(MainScreen) }
        // The home screen's bottom bar: one tab a bottom-navigation key.
        waitUntil { texts(activity.window.decorView).containsAll(listOf("Заказы", "Доход", "Профиль")) }
        screenshot(activity.window.decorView, "3-main")
    }

    /**
     * A start with a session stored (as the login leaves it) and a link: MainActivity, injected
     * through the activity component, starts at splash and hands the link on through the singleton
     * arguments store; splash goes straight to the main screen, which opens the linked tab.
     */
    @Test
    fun aSignedInStartGoesFromSplashToTheMainScreenAndOpensTheLinkedTab() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        signIn(server)
        knowTheAlarmSounds()
        val intent = Intent(app, MainActivity::class.java).setData(Uri.parse("sysavik://courier/billing"))
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).create()
        val activity = controller.get()
        assertEquals(listOf(SplashScreen(null)), activity.navigator.backStack.toList())
        controller.start().postCreate(null).resume().visible()

        waitUntil { activity.navigator.backStack.toList() == listOf(MainScreen) }
        waitUntil { texts(activity.window.decorView).containsAll(listOf("Заказы", "Доход", "Профиль")) }
        val tabs = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierTabNavigatorProvider.get()
        waitUntil { tabs.backStack.firstOrNull() is BillingScreen }
    }

    private fun pump() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the main looper while background calls (the stub servers) answer, until [value] gives one. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(300) {
            pump()
            value()?.let { return it }
            Thread.sleep(20)
        }
        error("The start did not get there in time")
    }

    private fun waitUntil(condition: () -> Boolean) {
        waitFor { condition().takeIf { it } }
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Draws [view] into a PNG; [embedded] views (Compose interop, left out of a software draw) are drawn where they lie. */
    private fun screenshot(view: View, name: String, vararg embedded: View?) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, view.width, view.height)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        embedded.filterNotNull().forEach {
            val at = IntArray(2).also(it::getLocationInWindow)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            it.draw(canvas)
            canvas.restore()
        }
        val file = File("target/start/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * The host's web view has no WebView APK under Robolectric, so the compat dark-mode setting the
 * sign-in page's web view asks for (supported by the framework on this SDK) is left to the host.
 */
@Implements(WebSettingsCompat::class)
class WebViewWithoutApk {
    companion object {
        @JvmStatic
        @Implementation
        fun setAlgorithmicDarkeningAllowed(settings: WebSettings, allow: Boolean) = Unit
    }
}
