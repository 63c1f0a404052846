/*
 * Builds the camera intent that records video into a caller-supplied Uri. It grants the camera app
 * read and write access to that Uri and passes a fixed video quality.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments.contracts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts

internal class CaptureVideoContract(private val videoQuality: Int): ActivityResultContracts.CaptureVideo() {

    /**
     * Only the outgoing intent changes; the Boolean result parsing is inherited from CaptureVideo.
     */
    override fun createIntent(context: Context, input: Uri): Intent =
        Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, input)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality)
}
