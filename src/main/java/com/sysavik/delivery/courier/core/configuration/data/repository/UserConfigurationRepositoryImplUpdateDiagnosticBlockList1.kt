package com.sysavik.delivery.courier.core.configuration.data.repository

class UserConfigurationRepositoryImplUpdateDiagnosticBlockList1(private val repository: UserConfigurationRepositoryImpl) {
    /**
     * Always passes no list; callers cannot supply a list through this wrapper.
     */
    suspend operator fun invoke() {
        repository.updateDiagnosticBlockList(emptyList())
    }
}
