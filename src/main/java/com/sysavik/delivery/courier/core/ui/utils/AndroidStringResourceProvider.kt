/*
 * Implements StringResourcesProvider by passing each string resource ID to the injected
 * application context's getString and returning the text it yields.
 */
package com.sysavik.delivery.courier.core.ui.utils

import android.content.Context
import androidx.annotation.StringRes
import com.sysavik.delivery.courier.core.StringResourcesProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

internal class AndroidStringResourceProvider @Inject constructor(
    @ApplicationContext private val context: Context
) : StringResourcesProvider {
    override fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }
}
