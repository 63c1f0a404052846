/*
 * Declares an empty public class with no members or behaviour.
 */
package com.sysavik.delivery.courier.chat.config

public class ChatConfigModule
