/*
 * A zero-argument callback chosen by classId. Branch 0 asks the ChatController for a welcome
 * request, and any other id posts BackButtonClicked to a DatePickerViewModel; both return Unit.
 */
package ru.weldalix.chat.chatsdk.controller

import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerScreenEvent
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerViewModel

class ChatControllerLambda7(
    val classId: Int,
    val captured: Any,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val type = this.classId
        val receiver = this.captured
        when(type) {
            0 -> {
                val controller = receiver as ChatController;
                controller.welcomeRequest()
                return Unit
                }
            else -> {
                val it = receiver as DatePickerViewModel;
                it.postEvent(DatePickerScreenEvent.BackButtonClicked)
			return Unit
            }
        }
    }
}
