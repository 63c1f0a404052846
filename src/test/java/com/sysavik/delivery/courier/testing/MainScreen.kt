package com.sysavik.delivery.courier.testing

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The host's media player knows the two alarm sounds the main screen's sound notification loads. */
fun knowTheAlarmSounds() {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    listOf(R.raw.communications_orders_alarm, R.raw.communications_slots_alarm).forEach {
        val sound = Uri.parse("android.resource://" + app.packageName + "/" + it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(1_000, 0))
    }
}

/** The compositions' semantics nodes now, in [decorView]'s window and the windows over it (sheets, popups), in tree order. */
private fun nodes(decorView: View): List<SemanticsNode> {
    fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
    val windows = WindowManagerGlobal.getInstance().let { global -> global.viewRootNames.map(global::getRootView) }
    return (listOf(decorView) + windows).distinct()
        .mapNotNull { find(it) { view -> view is ViewRootForTest } as ViewRootForTest? }
        .flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** The texts the compositions show now. */
fun texts(decorView: View): List<String> =
    nodes(decorView).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Taps what shows [text]: the click action of the nearest clickable node that holds it. */
fun tap(decorView: View, text: String) {
    val node = nodes(decorView).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    val clickable = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
    clickable.config[SemanticsActions.OnClick].action!!.invoke()
}

fun find(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}
