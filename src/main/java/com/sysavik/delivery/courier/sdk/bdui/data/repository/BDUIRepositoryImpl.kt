/*
 * Groups the cache and the remote repository, both of which the page source factory and the
 * getScreenByKey extension use.
 */
package com.sysavik.delivery.courier.sdk.bdui.data.repository

import com.sysavik.delivery.courier.sdk.bdui.domain.repository.BDUIRemoteRepository
import javax.inject.Inject

class BDUIRepositoryImpl @Inject constructor(
    val bduiLocalRepository: BDUILocalRepositoryImpl,
    val bduiRemoteRepository: BDUIRemoteRepository
) {

}
