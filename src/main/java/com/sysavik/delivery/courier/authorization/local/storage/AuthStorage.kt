/*
 * Persists authentication tokens and their timing values in a Preferences DataStore supplied by
 * the caller. Each setter runs its own edit transaction that writes one typed key, so saving a
 * whole session takes several separate writes. The class has no getters, so values are read
 * through appDataStore using these public keys.
 */
package com.sysavik.delivery.courier.authorization.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class AuthStorage(
    val appDataStore: DataStore<Preferences>
) {

    val authTokenKey: Preferences.Key<String> = stringPreferencesKey(KEY_ACCESS_TOKEN)

    val refreshTokenKey: Preferences.Key<String> = stringPreferencesKey(KEY_REFRESH_TOKEN)

    val accessTokenTimeLifeKey: Preferences.Key<Int> = intPreferencesKey(KEY_ACCESS_TOKEN_TIME_LIFE)

    val refreshTokenTimestampKey: Preferences.Key<Long> =
        longPreferencesKey(KEY_REFRESH_TOKEN_TIMESTAMP)

    suspend fun setAuthToken(value: String) {
        appDataStore.edit { prefs ->
            prefs[authTokenKey] = value
        }
    }

    suspend fun setRefreshToken(value: String) {
        appDataStore.edit { prefs ->
            prefs[refreshTokenKey] = value
        }
    }

    suspend fun setAccessTokenTimeLife(value: Int) {
        appDataStore.edit { prefs ->
            prefs[accessTokenTimeLifeKey] = value
        }
    }

    suspend fun setRefreshTokenTimestamp(value: Long) {
        appDataStore.edit { prefs ->
            prefs[refreshTokenTimestampKey] = value
        }
    }

    /**
     * prefs.clear() removes every entry in this DataStore, including any keys written by other
     * code sharing it, not only the four defined here.
     */
    suspend fun clear() {
        appDataStore.edit { prefs ->
            prefs.clear()
        }
    }

}


/**
 * Renaming any of these strings leaves previously saved values stored under the old name,
 * unreachable by these keys.
 */
private const val KEY_ACCESS_TOKEN = "access_token"
private const val KEY_ACCESS_TOKEN_TIME_LIFE = "access_token_time_life"
private const val KEY_REFRESH_TOKEN = "refresh_token"
private const val KEY_REFRESH_TOKEN_TIMESTAMP = "refresh_token_timestamp"
