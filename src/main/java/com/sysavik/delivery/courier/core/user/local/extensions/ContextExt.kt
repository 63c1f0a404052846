/*
 * Adds a lazily created, process-wide preferences DataStore to Context for user data.
 */
package com.sysavik.delivery.courier.core.user.local.extensions

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.userDataStore by preferencesDataStore(name = "sysavikCourier:User")
