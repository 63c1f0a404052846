/*
 * Two Context extension properties, each backed by its own named Preferences DataStore, keep chat
 * drafts and pending messages in separate stores.
 */
package com.sysavik.delivery.courier.chat.messages.data.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate hands back one shared instance per process for this name.
 */
val Context.draftMessages: DataStore<Preferences> by preferencesDataStore(
    name = "sysavikCourier:DraftMessages"
)
val Context.pendingMessages: DataStore<Preferences> by preferencesDataStore(
    name = "sysavikCourier:PendingMessages"
)
