/*
 * Serializable text label with a MessageLevel. Equality and hash use both fields, and toString
 * prints them in data-class style.
 */
package com.sysavik.delivery.courier.core.communications.domain.model

import kotlinx.serialization.Serializable

@Serializable
class Label(
    val text: String,
    val level: MessageLevel
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Label) return false

    if (text != other.text) return false
    if (level != other.level) return false

    return true
  }

  override fun hashCode(): Int {
    var result = text.hashCode()
    // The 31 multiplier makes equal labels hash equally.
    result = 31 * result + level.hashCode()
    return result
  }

  override fun toString(): String {
    return "Label(text=$text, level=$level)"
  }
}
