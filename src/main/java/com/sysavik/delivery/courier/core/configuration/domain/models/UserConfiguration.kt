/*
 * Bundles a user with a configuration so they pass as one value.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.user.domain.models.User

data class UserConfiguration(val user: User, val configuration: Configuration)
