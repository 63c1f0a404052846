/*
 * File origin: either a URI string, or an Okio case carrying nothing.
 */
package com.sysavik.delivery.courier.sdk.files.domain.source

sealed class FileSource {
 class Uri(val source: String) : FileSource()
 class OkioSource() : FileSource()
}
