/*
 * Holds callbacks selected by classId, each casting captured and p1 to the types its branch
 * needs. Branch 0 reacts to a failed welcome request, and 1 forwards an animation frame's value
 * and velocity to a two-argument function. Branch 3 triggers a shift-status primary action, and
 * any other id forwards a theme selector click. (R8 had merged a Compose text lambda in as branch
 * 2, substitution text on a TextStringSimpleNode; the served Compose library holds that code, so
 * the branch is not kept here.)
 */
package ru.weldalix.chat.chatsdk.controller

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter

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
            3 -> {
                val model = receiver as BaseShiftStatusViewModel;
                // The event is only cast, so handlePrimaryButton runs whatever the event is.
                p1 as ShiftStatusScreenEvent;
                model.handlePrimaryButton()
                return Unit
            }
            else -> {
                val model = receiver as AppThemeViewModel;
                val selectorUi = p1 as SelectorUi<*>;
                // Only the selector's id is carried into the OnItemClick event.
                model.postEvent(AppThemeScreenEvent.OnItemClick(selectorUi.id))
                return Unit
            }
        }
    }
}
