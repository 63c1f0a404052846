/*
 * Holds the fixed SDK config plus a mutable remote config that starts null.
 */
package com.sysavik.delivery.courier.chat.config

public class ChatConfigProvider(
    public val configParams: ChatSdkConfig,
) {
    public var currentRemoteConfig: ChatRemoteConfig? = null
}
