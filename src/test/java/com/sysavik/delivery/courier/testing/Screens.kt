package com.sysavik.delivery.courier.testing

import android.Manifest
import android.location.LocationManager
import android.net.Uri
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer

/** The host's media player knows the two alarm sounds the main screen's sound notification loads. */
fun knowTheAlarmSounds() {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    listOf(R.raw.communications_orders_alarm, R.raw.communications_slots_alarm).forEach {
        val sound = Uri.parse("android.resource://" + app.packageName + "/" + it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(1_000, 0))
    }
}

/** The texts the composition shows now. */
fun texts(decorView: View): List<String> {
    val root = find(decorView) { it is ViewRootForTest } as ViewRootForTest? ?: return emptyList()
    fun walk(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::walk)
    return walk(root.semanticsOwner.unmergedRootSemanticsNode)
}

fun find(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}

/** Stores the seed courier's session in the app's component, as the login leaves it. */
fun signIn(server: StubServer) {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
    val tokens = server.keycloak.issueTokens("courier")
    runBlocking {
        component.authorizationLocalRepositoryImpl().updateTokens(
            tokens.getValue("access_token").jsonPrimitive.content,
            tokens.getValue("refresh_token").jsonPrimitive.content,
            tokens.getValue("expires_in").jsonPrimitive.int,
        )
    }
}

/** Performs the click action of the nearest clickable node at or above the last node showing [text]. */
fun tap(decorView: View, text: String) {
    val root = find(decorView) { it is ViewRootForTest } as ViewRootForTest
    fun walk(node: SemanticsNode, clickable: SemanticsNode?): List<SemanticsNode?> {
        val here = if (SemanticsActions.OnClick in node.config) node else clickable
        val shows = node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        return (if (shows) listOf(here) else emptyList()) + node.children.flatMap { walk(it, here) }
    }
    val shown = walk(root.semanticsOwner.unmergedRootSemanticsNode, null)
    check(shown.isNotEmpty()) { "No «$text» in ${texts(decorView)}" }
    shown.last()!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** What the diagnostics ask for: location, notifications and camera granted, GPS on, no battery optimisation. */
fun passTheDiagnostics() {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.CAMERA,
    )
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
}
