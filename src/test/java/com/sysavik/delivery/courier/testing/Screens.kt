package com.sysavik.delivery.courier.testing

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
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
