/*
 * Contract with two suspending operations; fetchUserConfigurationNow returns a nullable Unit
 * rather than plain Unit.
 */
package com.sysavik.delivery.courier.core.configuration.domain.interactor

interface ConfigurationInteractor {

    suspend fun fetchUserConfigurationNow(): Unit?

    suspend fun tryAsyncFetchUserConfiguration()
}
