/*
 * Maps each launcher icon code that the server can send to a component name for its alias, so an
 * icon chosen by code can be turned into a component name.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import android.content.ComponentName
import android.content.Context
import kotlinx.serialization.Serializable

/**
 * Иконка приложения, выбранная сервером; у каждой свой activity-alias в манифесте.
 */
@Serializable
enum class LauncherIcon(val code: String, private val alias: String) {
    DEFAULT("default", "LauncherDefault"),
    NEW_YEAR_LEGACY("new_year_legacy", "LauncherNewYearLegacy"),
    NEW_YEAR("new_year", "LauncherNewYear");

    fun getComponentName(context: Context): ComponentName =
        ComponentName(context.packageName, "com.sysavik.delivery.courier.$alias")

    companion object {
        // Lookup from code to icon; an unknown code yields null.
        val map: Map<String, LauncherIcon> = entries.associateBy { it.code }
    }
}
