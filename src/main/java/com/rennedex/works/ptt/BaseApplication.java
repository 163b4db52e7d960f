package com.rennedex.works.ptt;

import adapter.ConverterModule;
import adapter.ListAdapterModule;
import adapter.ParserModule;
import adapter.SerializerModule;
import adapter.TypeAdapterModule;
import common.ResourceModule;
import common.UtilModule;
import push.DevicePushModule;
import serialization.SerializationModule;
import startup.StartupModule;

import android.app.Application;

public abstract class BaseApplication extends Application implements component.ComponentManager {
    /**
     * Each createComponent call builds fresh module instances and a new PttComponent.
     */
    public final manager.ApplicationHostManager componentHolder = new manager.ApplicationHostManager(new manager.ComponentSupplier() {
        @Override
        public final PttComponent createComponent() {
            // Only this module receives the application; every other module takes no arguments.
            appcontext.AppContextModule applicationModule = new appcontext.AppContextModule(BaseApplication.this);
            api.ApiProviderModule apiProviderModule = new api.ApiProviderModule();
            UtilModule utilModule = new UtilModule();
            coroutine.CoroutineModule coroutineBuilders = new coroutine.CoroutineModule();
            data.DataModule dataModule = new data.DataModule();
            TypeAdapterModule typeUtils = new TypeAdapterModule();
            ui.UiModule uiModule = new ui.UiModule();
            ListAdapterModule listAdapterModule = new ListAdapterModule();
            closeable.CloseableModule closeableUtil = new closeable.CloseableModule();
            ResourceModule resourceModule = new ResourceModule();
            storage.StorageModule storageModule = new storage.StorageModule();
            SerializerModule serializerModule = new SerializerModule();
            ConverterModule converterModule = new ConverterModule();
            ParserModule parserModule = new ParserModule();
            network.NetworkModule networkModule = new network.NetworkModule();
            network.NetworkClientModule networkClientModule = new network.NetworkClientModule();
            SerializationModule serializationErrors = new SerializationModule();
            DevicePushModule devicePushModule = new DevicePushModule();
            StartupModule startupModule = new StartupModule();
            // Arguments follow PttComponent's constructor order, not the creation order above:
            // apiProviderModule comes before applicationModule.
            return new PttComponent(apiProviderModule, utilModule, applicationModule, coroutineBuilders,
                    dataModule, typeUtils, uiModule, listAdapterModule, closeableUtil,
                    resourceModule, storageModule,
                    serializerModule, converterModule, parserModule, networkModule, networkClientModule, serializationErrors, devicePushModule, startupModule);
        }
    });
    /**
     * Set to true on the first onCreate so inject never runs twice on one instance.
     */
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        // Returns the component as Object; callers cast it to the interface they need, as onCreate
        // does.
        return componentHolder.getComponent();
    }

    @Override
    public void onCreate() {
        // Inject only once, before the rest of the startup runs
        if (!injected) {
            // Flag is set before inject, so a nested onCreate skips injection; the cast fails for
            // any subclass other than PttApplication.
            injected = true;
            ((ApplicationInjector) componentHolder.getComponent()).inject((PttApplication) this);
        }
        super.onCreate();
    }

}
