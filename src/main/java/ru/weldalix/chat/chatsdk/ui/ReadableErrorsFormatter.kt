/*
 * Turns each ChatError into user-facing text, mostly by looking up string resources through the
 * application context given at construction. getReadableErrorText picks the text by the error's
 * type or singleton object, and getString is the shared lookup helper. The return type is
 * nullable, but every branch here yields a string.
 */
package ru.weldalix.chat.chatsdk.ui

import android.content.Context

import androidx.annotation.StringRes

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.model.PermissionType
import ru.weldalix.chat.chatsdk.model.errors.CameraOpenError
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import ru.weldalix.chat.chatsdk.model.errors.CommonError
import ru.weldalix.chat.chatsdk.model.errors.FileOpenError
import ru.weldalix.chat.chatsdk.model.errors.FileSizeError
import ru.weldalix.chat.chatsdk.model.errors.GetLocationError
import ru.weldalix.chat.chatsdk.model.errors.InternetConnectionError
import ru.weldalix.chat.chatsdk.model.errors.PermissionError
import ru.weldalix.chat.chatsdk.model.errors.PrechatAttributesError
import ru.weldalix.chat.chatsdk.model.errors.ServerError
import ru.weldalix.chat.chatsdk.model.errors.TimeoutConnectionError
import ru.weldalix.chat.chatsdk.model.errors.UnknownError
import ru.weldalix.chat.chatsdk.model.errors.UserBlockedError
import ru.weldalix.chat.chatsdk.model.errors.VideoCallTimeoutError
import ru.weldalix.chat.chatsdk.model.errors.VoiceRecognitionError
import ru.weldalix.chat.chatsdk.util.Utils

class ReadableErrorsFormatter(
    private val applicationContext: Context
) : IReadableErrorsFormatter {

    override fun getReadableErrorText(error: ChatError): String? {
        // There is no else branch, so this when compiles only while it covers every ChatError
        // subtype; a new error type needs a branch here.
        return when (error) {
            is CommonError -> {
                // The error's own message wins; a null message falls back to the generic try-again
                // text.
                error.message ?: getString(R.string.nchat_try_again_later_error_message)
            }
            is PermissionError -> {
                // This when is exhaustive over PermissionType with no else, so a new permission
                // type must get its own denied text here.
                when (error.permissionType) {
                    PermissionType.LOCATION -> getString(R.string.nchat_permission_for_location_denied)
                    PermissionType.PHOTO -> getString(R.string.nchat_permission_for_photo_denied)
                    PermissionType.VIDEO -> getString(R.string.nchat_permission_for_video_denied)
                    PermissionType.VIDEO_CALL -> getString(R.string.nchat_permission_for_videocall_denied)
                    PermissionType.RECORD_AUDIO -> getString(R.string.nchat_permission_for_record_audio_denied)
                }
            }
            is FileSizeError -> {
                // The resource is used as a format pattern and filled with maxSize, rendered by
                // Utils.humanReadableByteCount with the app resources.
                String.format(
                    getString(R.string.nchat_max_upload_size),
                    Utils.humanReadableByteCount(
                        error.maxSize,
                        applicationContext.resources
                    )
                )
            }
            // These branches use bare names rather than is checks, so these errors are matched as
            // single objects by equality.
            TimeoutConnectionError -> getString(R.string.nchat_error_try_again_later)
            InternetConnectionError -> getString(R.string.nchat_connection_state_disconnected)
            VoiceRecognitionError -> "Ошибка распознавания"
            ServerError -> getString(R.string.nchat_error_service_unavailable)
            UserBlockedError -> getString(R.string.nchat_user_blocked)
            VideoCallTimeoutError -> getString(R.string.nchat_videocall_answer_timeout_message)
            FileOpenError -> getString(R.string.nchat_cant_choose_file)
            CameraOpenError -> getString(R.string.nchat_open_camera_error_message)
            GetLocationError -> getString(R.string.nchat_get_location_error_message)
            // PrechatAttributesError is matched by type and shares the generic retry text with
            // UnknownError, ignoring any detail it carries.
            UnknownError, is PrechatAttributesError -> getString(R.string.nchat_try_again_later_error_message)
        }
    }

    /**
     * Shared lookup for all the resource-backed branches above.
     */
    fun getString(@StringRes resId: Int): String = applicationContext.getString(resId)
}
