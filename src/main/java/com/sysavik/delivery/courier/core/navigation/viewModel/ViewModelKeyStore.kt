/*
 * Holds a mutable map from classes to string keys; getKey returns null for a class with no entry.
 */
package com.sysavik.delivery.courier.core.navigation.viewModel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

class ViewModelKeyStore {
    val keys = mutableMapOf<KClass<*>, String>()


    fun getKey(clazz: KClass<*>) = keys[clazz]
}
