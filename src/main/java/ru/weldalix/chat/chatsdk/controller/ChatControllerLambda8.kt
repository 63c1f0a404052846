/*
 * Holds five callbacks selected by classId, each casting captured and p1 to the types its branch
 * needs. Branch 0 reacts to a failed welcome request, and 1 forwards an animation frame's value
 * and velocity to a two-argument function. Branch 2 installs or updates substitution text on a
 * TextStringSimpleNode, 3 triggers a shift-status primary action, and any other id forwards a
 * theme selector click.
 */
package ru.weldalix.chat.chatsdk.controller

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.text.modifiers.ParagraphLayoutCache
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.text.AnnotatedString

import com.sysavik.delivery.courier.schedule.ui.shiftStatus.BaseShiftStatusViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.ShiftStatusScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeScreenEvent
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeViewModel

import ru.weldalix.chat.chatsdk.fragment.ChatFragment

class ChatControllerLambda8(
    val classId: Int,
    val captured: Any,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val type = this.classId
        val receiver = this.captured
        when(type) {
            0 -> {
                val controller = receiver as ChatController;
                p1 as Throwable;
                // The error state and the cleared loading flag are set before the error is
                // reported and WELCOME_FAILED is sent to the listener.
                controller.chatState = ChatState.ERROR
                controller.isChatLoading = false
                controller.onRequestError(p1)
                controller.chatFragmentUIChangeListener
			?.onEvent(ChatFragment.ChatFragmentChangeEventType.WELCOME_FAILED)
                    return Unit
            }
            1 -> {
                val invoke = receiver as Function2<Any?, Any?, Any?>;
                p1 as AnimationScope<*, AnimationVector1D>
			    // The velocity vector is converted back to a single Float, so the function
			    // receives the current value and a plain Float velocity.
			    invoke.invoke(p1.value, Float.VectorConverter.convertFromVector(p1.velocityVector))
                return Unit
            }
            2 -> {
                val node = receiver as TextStringSimpleNode;
                // Only the plain text of the AnnotatedString is kept, so its spans are not passed
                // to the substitution.
                val averageCharWidth = (p1 as AnnotatedString).text
                val textSubstitution = node.textSubstitution
                if (textSubstitution != null) {
                    // Update the substitution paragraph if text has changed
                    if (averageCharWidth != textSubstitution.substitution) {
                        textSubstitution.substitution = averageCharWidth
                        // An existing cache is refreshed with the node's current style and layout
                        // settings, so the substitution lays out like the original text.
                        val layoutCache = textSubstitution.layoutCache
                        if (layoutCache != null) {
                            layoutCache.text = averageCharWidth
                            layoutCache.style = node.style
                            layoutCache.fontFamilyResolver = node.fontFamilyResolver
                            layoutCache.overflow = node.overflow
                            layoutCache.softWrap = node.softWrap
                            layoutCache.maxLines = node.maxLines
                            layoutCache.minLines = node.minLines
                            // Shifts the old flag two bits left and sets bit 1. For example, 1
                            // becomes 6 and 6 becomes 26.
                            layoutCache.historyFlag = layoutCache.historyFlag shl 2 or 2L
                            layoutCache.markDirty()
                        }
	                    }
	                } else {
                    // create a new substitution paragraph
                    node.textSubstitution = TextStringSimpleNode.TextSubstitutionValue(
                        original = node.text,
                        substitution = averageCharWidth,
                    ).also {
                        // A new substitution keeps the node's current text as original and gets
                        // its own cache built from the node's settings. It takes the density of
                        // the node's main layoutCache.
                        it.layoutCache =
                            ParagraphLayoutCache(
                                averageCharWidth,
                                node.style,
                                node.fontFamilyResolver,
                                node.overflow,
                                node.softWrap,
                                node.maxLines,
                                node.minLines,
                            ).also { paragraph ->
                                // align the density of the new paragraph with single paragraph
                                paragraph.density = node.layoutCache.density
                            }
                            }
                            }
                // Semantics, measurement and drawing are all invalidated so the node picks up the
                // substitution, and this branch always returns true.
                node.requireLayoutNode().invalidateSemantics()
                node.requireLayoutNode().invalidateMeasurements()
                node.invalidateDraw()
                return true
            }
            3 -> {
                val model = receiver as BaseShiftStatusViewModel;
                // The event is only cast, so handlePrimaryButton runs whatever the event is.
                p1 as ShiftStatusScreenEvent;
                model.handlePrimaryButton()
                return Unit
            }
            else -> {
                val model = receiver as AppThemeViewModel;
                val selectorUi = p1 as SelectorUi;
                // Only the selector's id is carried into the OnItemClick event.
                model.postEvent(AppThemeScreenEvent.OnItemClick(selectorUi.id))
                return Unit
            }
        }
    }
}
