/*
 * Merges live upload progress into a list of photo item statuses, keeping order and length: an
 * item whose status is Progress takes the progress stored under its URI, falling back to its own
 * status when the map has none, and every other item passes through unchanged.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.PhotoControlItemLocalStatus

import java.net.URI

class PhotoControlViewModelCombineWithUploadProgressStatus {
    // Items still uploading take the live progress for their URI, if one is known
    fun combineWithUploadProgressStatus(
        reducerStateData: List<PhotoControlItemLocalStatus>,
        processingStatus: Map<URI, FileUploadProgress>
    ): List<PhotoControlItemLocalStatus> {
        val result = ArrayList<PhotoControlItemLocalStatus>(reducerStateData.size)
        for(item in reducerStateData){
            // Only Progress items consult the map, so a non-Progress item keeps its status even
            // when the map has an entry for its URI.
            val resultItem = if(item.uploadStatus is FileUploadProgress.Progress){
                item.copy(
                    uploadStatus = processingStatus[URI.create(item.uri)]
                        ?: item.uploadStatus
                )
            }else{
                item
            }
            result.add(resultItem)
        }

        return result
    }
}
