/*
 * Gives each Context access to one shared preferences DataStore for support data.
 */
package com.sysavik.delivery.courier.support.local.extension

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The preferencesDataStore delegate gives one DataStore instance per process for this file name.
 */
val Context.supportDataStore: DataStore<Preferences> by preferencesDataStore("sysavikCourier:Support")
