/*
 * Implements a one-argument function whose branch is chosen by classId: 0 runs the alert dialog's
 * positive-button handling inside ScheduleViewModel.intent, and other values act as a traversal
 * visitor that collects prefetch states.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

// classId selects which of the bundled lambda bodies runs
class ScheduleViewModelLambda9(
    val classId: Int,
    val captured: Any?,
) : Function1<Any, Any> {
    override fun invoke(it: Any): Any = when (classId) {
        0 -> {
            val `this` = captured as ScheduleViewModel
            `this`.intent {
                `this`.handleAlertDialogPositive()
            }
            Unit
        }

        else -> {
            val lazyLayoutPrefetchStates = captured as Ref.ObjectRef<MutableList<LazyLayoutPrefetchState>?>
            val node = it as TraversableNode
            val prefetchState = (node as TraversablePrefetchStateNode).prefetchState
            // The list in the shared ref is created on the first visited node, so it stays null if
            // none is visited; later nodes append to that same list.
            var tempList = lazyLayoutPrefetchStates.element
            if (tempList != null) {
                tempList.add(prefetchState)
            } else {
                tempList = mutableListOf(prefetchState)
            }
            lazyLayoutPrefetchStates.element = tempList
            // Skipping the subtree collects only the outermost prefetch nodes; nested ones are not
            // added.
            TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
        }
    }
}
