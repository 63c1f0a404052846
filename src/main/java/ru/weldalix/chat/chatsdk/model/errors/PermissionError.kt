/*
 * Internal ChatError case that records which PermissionType the failure concerns.
 */
package ru.weldalix.chat.chatsdk.model.errors

import ru.weldalix.chat.chatsdk.model.PermissionType

internal data class PermissionError(val permissionType: PermissionType) : ChatError
