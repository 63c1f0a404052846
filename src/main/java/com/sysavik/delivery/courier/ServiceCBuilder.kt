/*
 * Holds the singleton component from which a service component is built.
 */
package com.sysavik.delivery.courier

import android.app.Service
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.internal.Preconditions

internal class ServiceCBuilder(
    @JvmField val singletonCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
) : ServiceComponentBuilder {
    private var service: Service? = null

    override fun service(service: Service): ServiceCBuilder {
        this.service = Preconditions.checkNotNull(service)
        return this
    }

    override fun build(): SysavikCourierApplication_HiltComponents.ServiceC {
        checkNotNull(service) { "${Service::class.java.canonicalName} must be set" }
        return ServiceCImpl(singletonCImpl)
    }
}
