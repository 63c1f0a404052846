/*
 * Runs one of three actions chosen by class id. Id 0 posts OnStart to a SplashViewModel, id 1
 * returns whether the OffsetProvider's offset is specified, and any other id posts
 * CancelButtonClicked to a DatePickerViewModel.
 */
package com.sysavik.delivery.courier.splash.ui

import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.ui.geometry.isSpecified

import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerScreenEvent
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerViewModel

class SplashScreenLambda1(val classId: Int, val target: Any) : () -> Any? {

    override fun invoke(): Any? = when(classId) {
        0 -> {
            (target as SplashViewModel).postEvent(SplashScreenEvent.OnStart)
            // Unit is returned so that every branch yields a value for the Any? result.
            Unit
        }
        1 -> (target as OffsetProvider).provide().isSpecified
        else -> {
            (target as DatePickerViewModel).postEvent(DatePickerScreenEvent.CancelButtonClicked)
            Unit
        }
    }

}
