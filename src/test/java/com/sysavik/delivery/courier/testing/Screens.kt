package com.sysavik.delivery.courier.testing

import android.net.Uri
import android.view.View
import android.view.ViewGroup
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

/** The texts the composition shows now. */
fun texts(decorView: View): List<String> = nodes(decorView).flatMap { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}

/**
 * Every node of the composition, unmerged, parents before their children, laid out first as the
 * compose test rule lays it out (the host's paused looper may not have run the pending layout yet).
 */
private fun nodes(decorView: View): List<SemanticsNode> {
    val root = find(decorView) { it is ViewRootForTest } as ViewRootForTest? ?: return emptyList()
    root.measureAndLayoutForTest()
    return root.semanticsOwner.unmergedRootSemanticsNode.subtree()
}

private fun SemanticsNode.subtree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.subtree() }

private fun SemanticsNode.clicks() = config.getOrNull(SemanticsActions.OnClick)?.action

private fun shown(decorView: View, text: String) =
    nodes(decorView).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

/** Taps [text] as a finger would: the click of the nearest node at or above the one that shows it. */
fun tap(decorView: View, text: String) {
    generateSequence(shown(decorView, text)) { it.parent }.firstNotNullOf { it.clicks() }.invoke()
}

/** Taps the one control beside [text] in the nearest block that holds one (a card's close icon). */
fun tapBeside(decorView: View, text: String) {
    generateSequence(shown(decorView, text)) { it.parent }
        .firstNotNullOf { block -> block.subtree().mapNotNull { it.clicks() }.singleOrNull() }.invoke()
}

fun find(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}
