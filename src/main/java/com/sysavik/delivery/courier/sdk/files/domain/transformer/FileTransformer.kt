/*
 * Request pairs a URI source with transformations, keeping the caller's list but typing it only as
 * Collection.
 */
package com.sysavik.delivery.courier.sdk.files.domain.transformer

import com.sysavik.delivery.courier.sdk.files.domain.source.FileSource

class FileTransformer {
    class Request(
        val source: FileSource.Uri,
        transformations: ArrayList<Transformation>
    ) {
        val transformations: Collection<Transformation> = transformations
    }
}
