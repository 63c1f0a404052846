package com.sysavik.delivery.courier

/**
 * Injects [SysavikCourierApplication]; the singleton component implements it.
 */
interface SysavikCourierApplication_GeneratedInjector {
    fun injectSysavikCourierApplication(sysavikCourierApplication: SysavikCourierApplication)
}
