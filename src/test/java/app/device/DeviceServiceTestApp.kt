package app.device

import android.app.Application
import android.app.Service
import com.rennedex.works.feature.device.DeviceService
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * An application whose component builds the service component that DeviceServiceBase asks Hilt for;
 * it injects DeviceService with what a test sets, as PttServiceSubcomponent.inject does.
 */
class DeviceServiceTestApp : Application(), GeneratedComponentManager<Any> {
    var inject: (DeviceService) -> Unit = {}

    override fun generatedComponent(): Any = object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            override fun service(service: Service) = this

            override fun build(): ServiceComponent = object : ServiceComponent, DeviceServiceInjector {
                override fun inject(deviceService: DeviceService) = inject.invoke(deviceService)
            }
        }
    }
}
