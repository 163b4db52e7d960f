package com.rennedex.works.ptt;

/**
 * Implements ApplicationInjector, the interface BaseApplication.onCreate casts its component to.
 */
public abstract class BaseAppComponent implements ApplicationInjector, appentry.AppEntryPoints.SingletonEntryPoint,
        manager.RetainedHostManager.BuilderEntryPoint, manager.ServiceHostManager.BuilderEntryPoint, component.ComponentMarker {
}
