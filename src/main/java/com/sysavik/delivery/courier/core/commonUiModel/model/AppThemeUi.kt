package com.sysavik.delivery.courier.core.commonUiModel.model

import android.content.Context
import androidx.annotation.StringRes
import com.sysavik.delivery.courier.R

/**
 * Тема в настройках; [value] совпадает с хранимым значением AppTheme. [id] identifies the item in
 * the selector.
 */
enum class AppThemeUi(val value: String, val id: Int, @StringRes val nameStringRes: Int) {
    SYSTEM("system", 0, R.string.app_theme__system),
    DARK("dark", 1, R.string.app_theme__dark),
    LIGHT("light", 2, R.string.app_theme__light);

    fun getName(context: Context): String = context.getString(nameStringRes)

    companion object {
        val map: Map<String?, AppThemeUi> = entries.associateBy { it.value }
    }
}
