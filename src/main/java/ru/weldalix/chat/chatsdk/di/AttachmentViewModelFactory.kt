/*
 * Builds the AttachmentViewModel for a fragment. The factory hands it the photo, video and file
 * attachment datasources, file info, permissions, hardware settings and files datasources, and the
 * photo and video file configs it holds. It also passes the SavedStateHandle that
 * AbstractSavedStateViewModelFactory creates for the owner fragment. The base class calls create
 * with that handle, and this factory only matches the requested class and wires the arguments.
 */
package ru.weldalix.chat.chatsdk.di

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ru.weldalix.chat.chatsdk.datasources.FileInfoDatasource
import ru.weldalix.chat.chatsdk.datasources.HardwareSettingsDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.FilesDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.PhotoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.attachments.VideoAttachmentDatasource
import ru.weldalix.chat.chatsdk.datasources.permissions.PermissionsDatasource
import ru.weldalix.chat.chatsdk.fragment.AttachmentViewModel
import ru.weldalix.chat.chatsdk.fragment.base.NChatBaseFragment
import ru.weldalix.chat.chatsdk.model.AttachmentFileConfig

/**
 * Every dependency is captured once at construction, so each AttachmentViewModel this factory
 * creates gets the same datasource instances. owner and defaultArgs go only to the base class,
 * which uses them to restore and seed the saved state.
 */
class AttachmentViewModelFactory(
    private val photoAttachmentDatasource: PhotoAttachmentDatasource,
    private val videoAttachmentDatasource: VideoAttachmentDatasource,
    private val filesAttachmentDatasource: FilesAttachmentDatasource,
    private val fileInfoDatasource: FileInfoDatasource,
    private val permissionsDatasource: PermissionsDatasource,
    private val hardwareSettingsDatasource: HardwareSettingsDatasource,
    private val filesDatasource: FilesDatasource,
    private val photoAttachmentFileConfig: AttachmentFileConfig,
    private val videoAttachmentFileConfig: AttachmentFileConfig,
    owner: NChatBaseFragment,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {

        // The cast to T holds because the only branch that returns needs modelClass to equal
        // AttachmentViewModel's class exactly. Any other class, a subclass included, reaches error
        // and throws IllegalStateException.
        @Suppress("UNCHECKED_CAST")
        return when (modelClass) {
            AttachmentViewModel::class.java -> AttachmentViewModel(
                photoAttachmentDatasource = photoAttachmentDatasource,
                videoAttachmentDatasource = videoAttachmentDatasource,
                filesAttachmentDatasource = filesAttachmentDatasource,
                fileInfoDatasource = fileInfoDatasource,
                permissionsDatasource = permissionsDatasource,
                hardwareSettingsDatasource = hardwareSettingsDatasource,
                filesDatasource = filesDatasource,
                photoAttachmentFileConfig = photoAttachmentFileConfig,
                videoAttachmentFileConfig = videoAttachmentFileConfig,
                savedStateHandle = handle,
            )
            else -> error("Unknown ViewModel class")
        } as T
    }

}
