/*
 * Gives each Context access to a single preferences DataStore file for location data.
 */
package com.sysavik.delivery.courier.location.local.extension

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one store per process, so every caller shares it.
 */
internal val Context.locationStore : DataStore<Preferences> by preferencesDataStore(name ="sysavikCourier:Location")
