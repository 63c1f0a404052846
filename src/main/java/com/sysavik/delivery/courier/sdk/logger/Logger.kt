/*
 * Writes log lines through Timber at info, debug, error and warning levels, each prefixed as
 * "File.method() --> message" with the calling file and method. Each call sets a one-shot Timber
 * tag right before logging, because the tag applies only to the next log call; the overloads
 * without a tag use "SysavikCourierLog". Throwable and exception overloads append the stack trace.
 */
package com.sysavik.delivery.courier.sdk.logger

import timber.log.Timber

object Logger {

    fun info(message: String, tag: String) {
        timber.log.Timber.tag(tag)
        Timber.i("${getFileName()}.${getMethodName()}() --> $message")
    }

    fun debug(message: String, tag: String) {
        Timber.tag(tag)
        Timber.d("${getFileName()}.${getMethodName()}() --> $message")
    }

    fun error(message: String, tag: String) {
        Timber.tag(tag)
        Timber.e("${getFileName()}.${getMethodName()}() --> $message")
    }

    fun error(tag: String = "SysavikCourierLog", throwable: Throwable) {
        Timber.tag(tag)
        Timber.e("${getFileName()}.${getMethodName()}() --> ${throwable.message}\n${throwable.stackTraceToString()}")
    }

    fun error(throwable: Throwable) {
        Timber.tag("SysavikCourierLog")
        Timber.e("${getFileName()}.${getMethodName()}() --> ${throwable.message}\n${throwable.stackTraceToString()}")
    }

    fun warning(message: String) {
        Timber.tag("SysavikCourierLog")
        Timber.w("${getFileName()}.${getMethodName()}() --> $message")
    }

    fun warning(exception: Exception) {
        Timber.tag("SysavikCourierLog")
        Timber.w("${getFileName()}.${getMethodName()}() --> ${exception.message}\n${exception.stackTraceToString()}")
    }

    fun getFileName(): CharSequence {
        // Frame 0 is this method and frame 1 is the logging method that called it, so frame 2 is
        // the code that called Logger; calling this from anywhere else shifts the result.
        val element = Throwable().stackTrace[2]
        // Drops the extension, e.g. "Logger.kt" or "Logger.java" becomes "Logger".
        return element.fileName?.substringBeforeLast('.') ?: ""
    }

    fun getMethodName(): CharSequence {
        val methodName = Throwable().stackTrace[2].methodName
        // Cuts at the first "$", so "onCreate$lambda$0" gives "onCreate".
        return if (methodName.contains("$")) {
            methodName.subSequence(
                0, methodName.indexOf("$")
            )
        } else {
            methodName
        }
    }
}
