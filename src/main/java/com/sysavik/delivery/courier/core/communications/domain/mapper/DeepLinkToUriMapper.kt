/*
 * Rebuilds an android Uri from a DeepLink, with no scheme or authority. Each category's value
 * becomes a path segment, and id and filter_date are appended only when set. Origin is ignored.
 */
package com.sysavik.delivery.courier.core.communications.domain.mapper

import android.net.Uri
import com.sysavik.delivery.courier.core.communications.domain.model.DeepLink

object DeepLinkToUriMapper : (DeepLink) -> Uri {
  override fun invoke(value: DeepLink): Uri {
    return Uri.Builder()
        .apply {
          value.path.forEach { category ->
            appendPath(category.value)
          }
          value.dataId?.let { dataId ->
            appendQueryParameter("id", dataId)
          }
          value.dateTime?.let { filterDate ->
            appendQueryParameter("filter_date", filterDate)
          }
        }
        .build()
  }
}
