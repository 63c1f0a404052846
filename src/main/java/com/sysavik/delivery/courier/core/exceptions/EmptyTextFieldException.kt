/*
 * Exception for a text field left empty, with a fixed message.
 */
package com.sysavik.delivery.courier.core.exceptions

class EmptyTextFieldException : Exception("Empty text field")
