package com.rennedex.works.ptt;

/**
 * Base of ActivityComponentImpl, which overrides getCache and getScopedDependencies.
 */
public abstract class BaseComponentHost implements retained.RetainedComponent, manager.ActivityHostManager.BuilderEntryPoint,
        manager.RetainedHostManager.LifecycleEntryPoint, component.ComponentMarker {
    
}
