/*
 * Receives an activity Context through Hilt injection and exposes it as a public property, with no
 * other members.
 */
package com.sysavik.delivery.courier.core.ui.utils

import android.content.Context
import dagger.hilt.android.qualifiers.ActivityContext
import javax.inject.Inject

class ExternalLinksLauncher @Inject constructor(
    @ActivityContext val context: Context
) {

}
