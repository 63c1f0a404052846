/*
 * Checks under Robolectric, against a StubServer, that the location item of the conversation's
 * attach menu sends the device's coordinates. setUp grants fine and coarse location before the
 * activity is built; tearDown matches ChatFragmentTest's order. The test first starts a dialog
 * with a text message. It then enables the GPS and network providers on the shadow
 * LocationManager, taps the menu item, and keeps feeding a GPS fix until the server records an
 * event with a location.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig
import ru.weldalix.chat.chatsdk.awaitUntil
import ru.weldalix.chat.chatsdk.find
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import stubs.StubServer

/** The attach menu's location item sends the device's location as a message. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class SendLocationTest {

    private lateinit var server: StubServer
    private lateinit var activity: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        NChatApiConfig.client = null
        server = StubServer.start()
        // Granted on the application before the activity exists, so permission checks made during
        // the test see both as held.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        activity.destroy()
        server.close()
        NChatApiConfig.client = null
    }

    @Test
    fun locationItemSendsTheDeviceLocation() {
        val chat = ChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 0L, server.visitorChat.socket.url))
                putInt(ChatFragment.CUSTOM_THEME_ID, R.style.NChatTheme)
            }
        }
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        // This test passes 15_000 as awaitUntil's second argument for each of its waits.
        awaitUntil("the conversation screen", 15_000) { chat.currentFragment is ChatConversationFragment }
        val conversation = chat.currentFragment as ChatConversationFragment
        conversation.inputView!!.input.setText("Где вы?")
        conversation.inputView!!.send.performClick()
        // The dialog is started first; the location event is then looked for in that single
        // conversation.
        awaitUntil("the dialog", 15_000) { chat.chatController.isChatStarted() }

        val locationManager = conversation.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both providers are enabled on the shadow manager before the menu item is tapped.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        conversation.chatMenu.find("Местоположение")!!.performClick()

        // A fix stamped with the current time; its latitude 55.75 and longitude 37.62 are compared
        // back within 1e-6.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; accuracy = 5f; time = System.currentTimeMillis() }
        // Each poll simulates the fix again, since a fix sent before the SDK registers its
        // listener reaches nobody.
        awaitUntil("the location on the server", 15_000) {
            shadowOf(locationManager).simulateLocation(fix) // the GPS fix, once the SDK listens
            server.visitorChat.conversations.single().events.any { it["location"] != null }
        }
        // single() also requires exactly one event with a location.
        val location = server.visitorChat.conversations.single().events.single { it["location"] != null }["location"] as JsonObject
        // The location goes out as an INPUT_REQUEST event.
        assertEquals("INPUT_REQUEST", server.visitorChat.conversations.single().events.single { it["location"] != null }["type"])
        // toString on a JSON number gives its text, which parses to Double.
        assertEquals(55.75, location["locLatitude"].toString().toDouble(), 1e-6)
        assertEquals(37.62, location["locLongitude"].toString().toDouble(), 1e-6)
    }
}
