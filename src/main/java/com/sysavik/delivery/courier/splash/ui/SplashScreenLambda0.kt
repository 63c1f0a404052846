/*
 * Runs one of two no-argument actions chosen by class id. Id 0 finishes the given activity if it
 * is non-null, and any other id posts OnStart to a NewRouteViewModel target.
 */
package com.sysavik.delivery.courier.splash.ui

import androidx.appcompat.app.AppCompatActivity

import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenEvent

class SplashScreenLambda0(val classId: Int, val target: Any?) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> (target as AppCompatActivity?)?.finish()
            else -> (target as NewRouteViewModel).postEvent(NewRouteScreenEvent.OnStart)
        }
    }

}
