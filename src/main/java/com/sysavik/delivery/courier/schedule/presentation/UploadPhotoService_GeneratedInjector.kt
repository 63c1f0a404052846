package com.sysavik.delivery.courier.schedule.presentation

/**
 * Injects [UploadPhotoService]; the service component implements it.
 */
interface UploadPhotoService_GeneratedInjector {
    fun injectUploadPhotoService(uploadPhotoService: UploadPhotoService)
}
