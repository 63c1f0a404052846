/*
 * Runs NetworkStateTracker over Robolectric's connectivity shadow. The active network is set to
 * Wi-Fi at 50 000 kbps, and the tracker is wired to a NetworkStateManager, a RequestsStateManager
 * and a proxy analytics whose tracker records events. Request durations and a network loss are fed
 * in, and the main looper is drained before each check. A fast request and the good network
 * produce nothing. A 6 s request and the loss produce one event each, in that order.
 */
package com.sysavik.delivery.courier.sdk.network.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.internal.AnalyticsProxyInvocationHandler
import com.sysavik.delivery.courier.sdk.network.networkQuality.NetworkStateManager
import com.sysavik.delivery.courier.sdk.network.networkQuality.RequestsStateManager
import java.lang.reflect.Proxy
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The network-quality monitor the application starts: slow requests and a lost connection become
 * analytics events; a good network and fast requests stay silent.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStateTrackerTest {

    @Test
    fun `slow requests and a lost connection are reported`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).setLinkDownstreamBandwidthKbps(50_000)
        }
        // The capabilities are attached to the active network before NetworkStateManager is built
        // over this ConnectivityManager.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)

        val reported = mutableListOf<CourierSDKAnalytics.Event>()
        val tracker = object : CourierSDKAnalytics.Tracker {
            override fun setup() = Unit
            override fun track(event: CourierSDKAnalytics.Event, sendImmediately: Boolean) { reported += event }
            override fun trackUnhandledException(e: Throwable?) = Unit
        }
        // All NetworkAnalyticsEvents calls go through AnalyticsProxyInvocationHandler to the one
        // recording tracker, registered under TrackerType.APPMETRICA.
        val analytics = Proxy.newProxyInstance(
            NetworkAnalyticsEvents::class.java.classLoader,
            arrayOf(NetworkAnalyticsEvents::class.java),
            AnalyticsProxyInvocationHandler(ImmutableMap.of(TrackerType.APPMETRICA, tracker)),
        ) as NetworkAnalyticsEvents
        val manager = NetworkStateManager(connectivity)
        val requests = RequestsStateManager()
        val networkTracker = NetworkStateTracker(analytics, manager, requests)
        // The subscriptions start before any duration or loss is fed in.
        networkTracker.subscribeOnActiveNetworkConnection()
        networkTracker.subscribeOnConnectionSpeed()
        networkTracker.subscribeOnRequestSpeed()

        // 200 ms reports nothing. The Wi-Fi bandwidth set above reports nothing either, as the
        // empty list shows.
        requests.updateRequestDuration(200.milliseconds)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), reported.map { it.name })

        // 6 s is reported as one network_high_request_execution_time event with the value POOR.
        requests.updateRequestDuration(6.seconds)
        shadowOf(Looper.getMainLooper()).idle()
        // The capabilities are removed, then onLost is called directly on the manager, standing in
        // for the system callback.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        manager.onLost(connectivity.activeNetwork!!)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("network_high_request_execution_time", "lost_network_connection"), reported.map { it.name })
        assertEquals("POOR", reported[0].params["request_execution_time"].toString())
        // Cancelling the tracker's exposed scope stops its collectors after the test.
        networkTracker.scope.cancel()
    }
}
