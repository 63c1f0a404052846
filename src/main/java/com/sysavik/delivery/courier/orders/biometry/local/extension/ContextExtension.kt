/*
 * Gives every Context one shared Preferences DataStore for biometry data, stored in the file named
 * by the delegate's argument.
 */
package com.sysavik.delivery.courier.orders.biometry.local.extension

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.biometryStore: DataStore<Preferences> by preferencesDataStore("sysavikCourier:Biometry")
