package com.sysavik.delivery.courier.schedule.local.util

import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity

/**
 * The id joins type and shift, so type "A" with shift 42 gives "A:42", and a null shift gives
 * "A:null".
 */
fun getDefaultPhotoControlStatusEntity(
    typeString: String,
    shiftId: Long?,
    fileName: String? = null,
    comment: String? = null,
    description: String? = null,
    photoUrl: String? = null,
    photoId: Long? = null
) = PhotoControlStatusEntity(
    id = "$typeString:$shiftId",
    type = typeString,
    description = description.orEmpty(),
    photoUrl = photoUrl,
    comment = comment.orEmpty(),
    fileName = fileName,
    shiftId = shiftId,
    photoId = photoId,
)
