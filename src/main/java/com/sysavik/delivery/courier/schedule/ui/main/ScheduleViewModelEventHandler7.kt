/*
 * Forwards a positive alert-dialog click to alertDialogPositiveButtonClickedHandler with no extra
 * work.
 */
package com.sysavik.delivery.courier.schedule.ui.main

suspend fun ScheduleViewModel.handleAlertDialogPositive() {
    alertDialogPositiveButtonClickedHandler()
}
