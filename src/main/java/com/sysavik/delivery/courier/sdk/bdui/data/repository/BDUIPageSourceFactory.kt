/*
 * Each invoke builds a new BDUIPageSource for the fixed screenKey, because Paging cannot reuse a
 * source after it is invalidated.
 */
package com.sysavik.delivery.courier.sdk.bdui.data.repository

import com.sysavik.delivery.courier.sdk.bdui.data.pageSource.BDUIPageSource

class BDUIPageSourceFactory(val screenKey: String, val repository: BDUIRepositoryImpl) : () -> BDUIPageSource {
	override fun invoke(): BDUIPageSource {
		return BDUIPageSource(screenKey = screenKey, remoteRepository = repository.bduiRemoteRepository)
	}
}
