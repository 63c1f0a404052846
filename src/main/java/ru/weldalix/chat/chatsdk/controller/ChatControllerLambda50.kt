/*
 * Runs one of two callbacks picked by classId, with captured as the receiver. Branch 0 handles a
 * failure for a ChatEvent. Any other id switches a TextAnnotatedStringNode between its original
 * and substitution text.
 */
package ru.weldalix.chat.chatsdk.controller

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireLayoutNode

import ru.weldalix.chat.chatsdk.model.event.ChatEvent

class ChatControllerLambda50(
    val classId: Int,
    val captured: Any,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val type = this.classId
        val receiver = this.captured
        when(type) {
            0 -> {
                val event = receiver as ChatEvent;
                p1 as Throwable;
                // Any Throwable marks the event as not delivered, and the error itself is not
                // inspected.
                event.deliverSent = false
                return Unit
                }
            else -> {
                val node = receiver as TextAnnotatedStringNode;
                val contentDescription = p1 as Boolean;
				// Returns false when the node has no substitution, and then nothing is
				// invalidated.
				val textSubstitution = node.textSubstitution ?: return false
				node.onShowTranslation?.invoke(textSubstitution)
				node.textSubstitution?.isShowingSubstitution = contentDescription
				node.requireLayoutNode().invalidateSemantics()
				node.requireLayoutNode().invalidateMeasurements()
				node.invalidateDraw()
				return true
            }
        }
    }
}
