/*
 * Asks the server whether this build needs an update, off the main thread: a normal reply means no
 * update, while an UpdateRequired HTTP error carries the update type.
 */
package com.sysavik.delivery.courier.update.data.repository

import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType
import com.sysavik.delivery.courier.update.remote.api.UpdateApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UpdateRemoteRepositoryImpl @Inject constructor(
    private val updateApi: UpdateApi,
) {
    suspend fun checkVersion(): NeedUpdateType = withIOContext {
        try {
            updateApi.checkVersion()
            NeedUpdateType.NONE
        } catch (ex: HttpException.UpdateRequired) {
            // Unknown types fall back to NONE; other exceptions reach the caller.
            NeedUpdateType.map[ex.type] ?: NeedUpdateType.NONE
        }
    }
}
