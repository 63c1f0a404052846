package com.sysavik.delivery.courier.sdk.files.data

import okio.Source

/**
 * Loads the input of a transformation step: the file itself, or the previous step's output.
 */
internal typealias TransformationSource = suspend () -> Result<Source>
