/*
 * Holds the OkioSourceFactory whose app context FileTransformerImpl uses to open source files.
 */
package com.sysavik.delivery.courier.sdk.files.data

import com.sysavik.delivery.courier.sdk.files.domain.source.OkioSourceFactory

internal class TransformationFactory(
    val okioSourceFactory: OkioSourceFactory
)
