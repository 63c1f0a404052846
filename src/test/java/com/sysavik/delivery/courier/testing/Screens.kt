package com.sysavik.delivery.courier.testing

import android.Manifest
import android.location.LocationManager
import android.net.Uri
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging
import com.sysavik.delivery.courier.schedule.remote.api.MarketSlotsApi
import com.sysavik.delivery.courier.schedule.remote.request.AcceptSlotRequest
import com.sysavik.delivery.courier.ui.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.Push
import stubs.Shift
import stubs.StubServer
import stubs.obj
import stubs.with

/** The host's media player knows the two alarm sounds the main screen's sound notification loads. */
fun knowTheAlarmSounds() {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    listOf(R.raw.communications_orders_alarm, R.raw.communications_slots_alarm).forEach {
        val sound = Uri.parse("android.resource://" + app.packageName + "/" + it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(1_000, 0))
    }
}

/** Stores the seed courier's session in the application's component, as the login leaves it. */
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

/** The device passes the main screen's diagnostics: location, notifications, camera, GPS on, no battery optimisation. */
fun passTheDiagnostics() {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
    )
    shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
}

/** The main activity as the seed courier starts it, signed in, on a device that passes the diagnostics. */
fun startSignedIn(server: StubServer): MainActivity {
    signIn(server)
    passTheDiagnostics()
    knowTheAlarmSounds()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Taps the main screen's Профиль tab and waits for its list, «Рейтинг» at its top. */
fun openProfile(decorView: View) {
    awaitUntil { "Профиль" in texts(decorView) }
    tap(decorView, "Профиль")
    awaitUntil { "Рейтинг" in texts(decorView) }
}

/** The seed's market slot m-1 taken at the backend: a confirmed shift that begins within the time the courier may start it. */
fun confirmAShiftBeginningNow(server: StubServer): Shift {
    val driver = server.courier.driver
    server.courier.driver = driver.with("shift_settings" to driver.obj("shift_settings").with("max_time_before_start" to JsonPrimitive(600)))
    runBlocking { server.api<MarketSlotsApi>().acceptSlot(AcceptSlotRequest("m-1", 11, 1)) }
    return server.courier.shifts.last()
}

/** The backend's push before a shift begins, which opens «Начало смены». */
fun pushTheShiftStart(server: StubServer) =
    Push.deliver(FcmMessaging::class.java, server.courier.push("notify_start_shift", "Смена", "Смена скоро начнётся", clickAction = "courier://app/shift"))

/** The first view under [view], itself included, that passes [test]. */
fun find(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}

/**
 * The compositions now in [decorView]'s window and the windows over it (sheets, popups), each laid
 * out first as the compose test rule lays it out (the host's paused looper may not have run the
 * pending layout yet).
 */
private fun roots(decorView: View): List<ViewRootForTest> {
    val windows = WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map(global::getRootView) }
    return (listOf(decorView) + windows).distinct()
        .mapNotNull { find(it) { view -> view is ViewRootForTest } as ViewRootForTest? }
        .onEach { it.measureAndLayoutForTest() }
}

/** The compositions' semantics nodes now, unmerged, parents before their children. */
private fun nodes(decorView: View): List<SemanticsNode> = roots(decorView).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }

private fun SemanticsNode.subtree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.subtree() }

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

private fun SemanticsNode.clicks() = config.getOrNull(SemanticsActions.OnClick)?.action

/** The texts the compositions show now. */
fun texts(decorView: View): List<String> = nodes(decorView).flatMap { it.texts() }

/** Taps the last node whose text passes [test] as a finger would: the click of the nearest node at or above it. */
fun tap(decorView: View, test: (String) -> Boolean) {
    val shown = nodes(decorView).last { node -> node.texts().any(test) }
    checkNotNull(generateSequence(shown) { it.parent }.firstNotNullOfOrNull { it.clicks() }) { "Nothing takes a tap there" }.invoke()
}

/** Taps the last node showing [text]. */
fun tap(decorView: View, text: String) = tap(decorView) { it == text }

/** Taps the one control beside [text] in the nearest block that holds one (a card's close icon). */
fun tapBeside(decorView: View, text: String) {
    val shown = nodes(decorView).last { text in it.texts() }
    generateSequence(shown) { it.parent }.firstNotNullOf { block -> block.subtree().mapNotNull { it.clicks() }.singleOrNull() }.invoke()
}

/** Swipes the scrolling node that holds [text] on by [pixels] (towards its end), as a finger would. */
fun scroll(decorView: View, text: String, pixels: Float) {
    val shown = nodes(decorView).first { text in it.texts() }
    checkNotNull(generateSequence(shown) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.ScrollBy)?.action }) { "Nothing scrolls there" }
        .invoke(0f, pixels)
}

/** Drags the swipe button showing [text] (the lowest such text on screen) from its start to its end, as a finger would. */
fun swipe(decorView: View, text: String) {
    val (root, label) = roots(decorView).flatMap { root -> root.semanticsOwner.unmergedRootSemanticsNode.subtree().filter { text in it.texts() }.map { root to it } }
        .maxBy { (_, label) -> label.boundsInRoot.top }
    val button = generateSequence(label.layoutInfo) { it.parentInfo }.first { it.width > 2 * label.size.width }.coordinates.boundsInRoot()
    drag(root, button.center.y, button.left + button.height / 2, button.right)
}

/** A finger's drag on [root] along the line at [y], from [fromX] to [toX]: down, twenty moves a frame apart, up. */
private fun drag(root: ViewRootForTest, y: Float, fromX: Float, toX: Float) {
    val start = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, step: Int) = root.view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, x, y, 0))
    send(MotionEvent.ACTION_DOWN, fromX, 0)
    for (step in 1..20) send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 20, step)
    send(MotionEvent.ACTION_UP, toX, 21)
}

/** The values the sliders on screen show now, top to bottom. */
fun sliders(decorView: View): List<Float> =
    nodes(decorView).mapNotNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.current }

/** Drags the [index]th slider on screen as a finger would, from [from] to [to] (shares of its width). */
fun slide(decorView: View, index: Int, from: Float, to: Float) {
    val (root, slider) = roots(decorView).flatMap { root -> root.semanticsOwner.unmergedRootSemanticsNode.subtree()
        .filter { SemanticsActions.SetProgress in it.config }.map { root to it } }[index]
    val track = slider.boundsInRoot
    drag(root, track.center.y, track.left + track.width * from, track.left + track.width * to)
}
