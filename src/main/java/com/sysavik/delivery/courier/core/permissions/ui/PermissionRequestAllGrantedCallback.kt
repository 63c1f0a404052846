/*
 * Runs the optional proceed callback only when every result in the map is granted; an empty map
 * counts as all granted.
 */
package com.sysavik.delivery.courier.core.permissions.ui

class PermissionRequestAllGrantedCallback(
    private val proceedCallback: (() -> Unit)?,
) : (Map<String, Boolean>) -> Unit {
    override fun invoke(permissions: Map<String, Boolean>) {
        with(permissions) {
            if (values.all { it }) {
                proceedCallback?.invoke()
            }
        }
    }
}
