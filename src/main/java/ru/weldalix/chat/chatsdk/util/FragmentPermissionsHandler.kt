/*
 * Requests a fixed set of permissions through the Activity Result API. It calls allGrantedCallback
 * only when every listed permission maps to true, and someDeniedCallback otherwise. Registration
 * runs in the property initializer, so the handler must be built before the fragment is started;
 * requirePermissions then launches the request.
 */
package ru.weldalix.chat.chatsdk.util

import androidx.activity.result.contract.ActivityResultContracts

import ru.weldalix.chat.chatsdk.fragment.base.NChatFragmentWithCustomTheme

class FragmentPermissionsHandler(theme: NChatFragmentWithCustomTheme, private val permissionsList: Array<String>,
                                 private val allGrantedCallback: () -> Unit, private val someDeniedCallback: () -> Unit) {
    private val permissionListener =
        theme.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            if (permissionsList.any { permission -> results[permission] != true } ) {
                someDeniedCallback()
            } else {
                allGrantedCallback()
            }
        }

    fun requirePermissions() {
        permissionListener.launch(permissionsList)
    }
}
