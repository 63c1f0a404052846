/*
 * Parses a deep-link string into a DeepLink plus an optional route identifier. Each non-empty path
 * segment is looked up in NotificationScreenCategory.map and falls back to OTHER. The query is
 * read through the getQueryParameters extension below, and the untouched input is kept as the
 * link's origin. Any exception during parsing, such as a malformed URI, yields null instead of
 * propagating.
 */
package com.sysavik.delivery.courier.core.communications.domain.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.DeepLink
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import java.net.URI

object DeepLinkMapper : (String) -> Pair<DeepLink, String?>? {
  override fun invoke(value: String): Pair<DeepLink, String?>? {
    return runCatching {
      val uri = URI.create(value)
      val path = uri.path
          .split('/')
          .filter { it.isNotEmpty() }
          .map { NotificationScreenCategory.map[it] ?: NotificationScreenCategory.OTHER }
      val dataId: String? = uri.getQueryParameters()["id"]
      val dateTime: String? = uri.getQueryParameters()["filter_date"]
      val deepLink = DeepLink(path, dataId, dateTime, value)
      // route_id wins; request_id is used only when route_id is missing or has no value.
      val routeId: String? =
        uri.getQueryParameters()["route_id"] ?: uri.getQueryParameters()["request_id"]
      deepLink to routeId
    }.getOrNull()
  }

  // Splits the query into '&'-separated pairs; a key without a value after '=' maps to null
  fun URI.getQueryParameters(): Map<String, String?> {
    val query = query ?: return emptyMap()
    return query.split('&').associate { parameter ->
      val separatorIndex = parameter.indexOf('=')
      val key = if (separatorIndex == -1) parameter else parameter.substring(0, separatorIndex)
      val valueStart = separatorIndex + 1
      // For "id=" the value start equals the length, past lastIndex, so the value is null; "id=5"
      // gives "5"; a repeated key keeps its last occurrence.
      val parameterValue = if (separatorIndex != -1 && valueStart <= parameter.lastIndex) {
        parameter.substring(valueStart)
      } else {
        null
      }
      key to parameterValue
    }
  }
}
