/*
 * Gives every Context one shared preferences DataStore for update data, created lazily by the
 * preferencesDataStore delegate.
 */
package com.sysavik.delivery.courier.update.local.extensions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.updateDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "sysavikCourier:Update",
)
