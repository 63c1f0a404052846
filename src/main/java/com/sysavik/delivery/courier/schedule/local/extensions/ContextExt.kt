/*
 * Attaches two Preferences DataStores to any Context, one for shift state and one for
 * photo-control state.
 */
package com.sysavik.delivery.courier.schedule.local.extensions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Each name selects the file on disk. Renaming it opens a new, empty store.
 */
val Context.shiftStore: DataStore<Preferences> by preferencesDataStore(name = "sysavikCourier:Shift")
val Context.photoControlStore: DataStore<Preferences> by preferencesDataStore(name = "sysavikCourier:PhotoControl")
