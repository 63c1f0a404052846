/*
 * Handles a camera permission result. On grant it proceeds; on denial it opens app settings when
 * an activity is found and no rationale is due, and otherwise still proceeds.
 */
package com.sysavik.delivery.courier.core.permissions.ui

import android.Manifest
import android.content.Context

import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.presentation.openApplicationSettings

class CameraPermissionResultCallback(
    private val context: Context,
    private val proceedCallback: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            proceedCallback()
        } else {
            val activity = context.getActivity()
            // A false rationale flag right after a denial usually means the system will no longer
            // show the prompt, so settings is the only way left to grant.
            if (activity != null && !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                context.openApplicationSettings()
            } else {
                proceedCallback()
            }
        }
    }
}
