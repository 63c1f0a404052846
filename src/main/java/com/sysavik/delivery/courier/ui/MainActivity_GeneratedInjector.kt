package com.sysavik.delivery.courier.ui

/**
 * Injects [MainActivity]; the activity component implements it.
 */
interface MainActivity_GeneratedInjector {
    fun injectMainActivity(mainActivity: MainActivity)
}
