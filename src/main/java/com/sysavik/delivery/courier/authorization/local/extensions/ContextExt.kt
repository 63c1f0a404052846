/*
 * Gives Context a Preferences DataStore for authorization data, kept under one fixed file name.
 */
package com.sysavik.delivery.courier.authorization.local.extensions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.authDataStore: DataStore<Preferences> by preferencesDataStore(name = "sysavikCourier:Auth")
