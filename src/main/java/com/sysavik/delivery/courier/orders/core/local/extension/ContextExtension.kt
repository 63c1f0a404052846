/*
 * Gives every Context one shared Preferences DataStore named sysavikCourier:Route.
 */
package com.sysavik.delivery.courier.orders.core.local.extension

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate holds a single instance per process, because a second DataStore opened on the same
 * file throws.
 */
val Context.routeStore: DataStore<Preferences> by preferencesDataStore(name = "sysavikCourier:Route")
