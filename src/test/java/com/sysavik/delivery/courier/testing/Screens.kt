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

/** The first view under [view], itself included, that passes [test]. */
fun find(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
    return null
}

private fun nodes(decorView: View): List<SemanticsNode> {
    val root = find(decorView) { it is ViewRootForTest } as ViewRootForTest? ?: return emptyList()
    // As the compose test rule does: a layout the composition asked for is done before its nodes are read.
    root.measureAndLayoutForTest()
    fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
    return walk(root.semanticsOwner.unmergedRootSemanticsNode)
}

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** The texts the composition shows now. */
fun texts(decorView: View): List<String> = nodes(decorView).flatMap { it.texts() }

/** Taps the node that shows [text] as a finger would: the click action of it or of the nearest clickable node holding it. */
fun tap(decorView: View, text: String) {
    var node: SemanticsNode? = nodes(decorView).first { text in it.texts() }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Swipes the scrolling node that holds [text] on by [pixels] (towards its end), as a finger would. */
fun scroll(decorView: View, text: String, pixels: Float) {
    var node: SemanticsNode? = nodes(decorView).first { text in it.texts() }
    while (node != null && node.config.getOrNull(SemanticsActions.ScrollBy) == null) node = node.parent
    node!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, pixels)
}
