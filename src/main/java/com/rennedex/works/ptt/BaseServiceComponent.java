/*
 * Memberless base for an activity-level Hilt component. Besides ActivityComponent and the activity
 * view-model entry points, it requires injectors for photo, contact selector, screen, detail,
 * navigation, main channel and app info, plus ActivityInjectCallback.
 */
package com.rennedex.works.ptt;

import app.appinfo.AppInfoInjector;
import app.base.ActivityInjectCallback;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import mainchannel.MainChannelInjector;
import photo.PhotoInjector;
import navigation.NavigationInjector;
import selector.ContactSelectorInjector;

/**
 * FragmentComponentBuilderEntryPoint makes a subclass hand out the builder from which fragment
 * components are made.
 */
public abstract class BaseServiceComponent implements PhotoInjector, ContactSelectorInjector, screen.ScreenInjector, detail.DetailInjector,
        NavigationInjector, MainChannelInjector, AppInfoInjector, ActivityInjectCallback,
        ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
    
}
