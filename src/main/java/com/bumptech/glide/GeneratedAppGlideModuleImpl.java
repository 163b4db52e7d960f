package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.GlideRequests;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.rennedex.works.core.commonui.glide.GlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Hands Glide the app's module: Glide looks this class up by name when it is first used (what
 * Glide's annotation processor writes for an app).
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    /** Glide.with hands out the app's request manager, whose requests are GlideRequestBuilders. */
    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
