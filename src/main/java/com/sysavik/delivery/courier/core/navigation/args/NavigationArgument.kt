package com.sysavik.delivery.courier.core.navigation.args

/**
 * @see [NavigationArgumentsStore]
 */
interface NavigationArgument
