package com.rennedex.works.ptt;

import app.appinfo.AppInfoInjector;
import app.base.ActivityInjectCallback;
import mainchannel.MainChannelInjector;
import photo.PhotoInjector;
import navigation.NavigationInjector;
import selector.ContactSelectorInjector;

/**
 * Gathers the photo, contact selector, screen, detail, navigation, main channel and app info
 * injectors into one component type.
 */
public abstract class BaseServiceComponent implements PhotoInjector, ContactSelectorInjector, screen.ScreenInjector, detail.DetailInjector,
        NavigationInjector, MainChannelInjector, AppInfoInjector, ActivityInjectCallback,
        viewmodel.ViewModelFactories.ActivityEntryPoint, viewmodel.ViewModelCreatorEntryPoint,
        manager.FragmentHostManager.BuilderEntryPoint, component.ComponentMarker {
    
}
