/*
 * Keeps the current User in two places: as a JSON string in the user storage's data store, and in
 * an in-memory reference cache entry read through the user property. saveUser writes both, and
 * prepareCache fills the cache from the store. getUser, requiredUser and requiredUserFlow read the
 * store directly and share decodeUser, which turns a missing or undecodable value into null. clear
 * calls storage.clear and empties the cache map kept under UserCache.
 */
package com.sysavik.delivery.courier.core.user.data.repository

import com.sysavik.delivery.courier.core.CachePrepare
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.dataStore.getFlow
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class UserRepositoryImpl(
    private val storage: UserStorage,
    private val cache: ReferencesCache,
    private val json: Json
) : CachePrepare, Clearable {

    object UserCache : Reference

    private val userDelegate = ReferenceCacheNullableDelegate<User?>("user_cache_key", UserCache, cache)
    /**
     * The setter is private, so only saveUser and prepareCache change the cached value.
     */
    var user: User? by userDelegate
        private set

    override suspend fun clear() {
        withIOContext {
            storage.clear()
            cache.hashMap[UserCache]?.clear()
        }
    }

    override suspend fun prepareCache() {
        withIOContext {
            // requireNotNull throws IllegalArgumentException when nothing decodable is stored, so
            // this fails until a user has been saved.
            user = requiredUser()
        }
    }

    // Values that cannot be decoded are skipped instead of emitted.
    val requiredUserFlow: Flow<User> = storage.appDataStore.getFlow(storage.userKey)
        .transform { json ->
            val possibleUser = decodeUser(json) ?: return@transform
            emit(possibleUser)
        }.distinctUntilChanged()

    suspend fun saveUser(user: User) {
        withIOContext {
            // The cache is set before the storage write, so it holds the new user even if encoding
            // or setUser throws.
            this@UserRepositoryImpl.user = user
            storage.setUser(json.encodeToString(User.serializer(), user))
        }
    }

    suspend fun getUser(): User? = withIOContext {
        val jsonString = storage.appDataStore.get(storage.userKey)
        decodeUser(jsonString)
    }

    suspend fun requiredUser(): User = withIOContext {
        val jsonString = storage.appDataStore.get(storage.userKey)
        requireNotNull(decodeUser(jsonString))
    }

    private fun decodeUser(jsonString: String?): User? {
        return try {
            // The nullable serializer makes a stored JSON null decode to null; any decode
            // exception also gives null.
            if (jsonString == null) null else json.decodeFromString(User.serializer().nullable, jsonString)
        } catch (e: Exception) {
            null
        }
    }
}
