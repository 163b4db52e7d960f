/*
 * Lets Hilt's activity component manager reach a test-made activity component. generatedComponent
 * returns an entry point whose builder makes a Retained component. Retained offers a retained
 * lifecycle and an activity component builder. That builder keeps the activity it was given and
 * hands it to the subclass's activityComponent on build.
 */
package app.base

import android.app.Activity
import android.app.Application
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint as RetainedBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint as RetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * A test application whose retained component is what Hilt's activity component manager asks for;
 * a subclass makes the activity component that injects, as the graph's PttAppComponent does.
 */
abstract class HiltTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Called on each build of the activity component, with the activity set on that builder.
     */
    protected abstract fun activityComponent(activity: Activity): ActivityComponent

    /**
     * A new entry-point object on each call, and each build makes a new Retained.
     */
    override fun generatedComponent(): Any = object : GeneratedComponent, RetainedBuilderEntryPoint {
        override fun retainedComponentBuilder() = object : ActivityRetainedComponentBuilder {
            // The saved-state holder is ignored; the builder returns itself.
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
            override fun build(): ActivityRetainedComponent = Retained()
        }
    }

    private inner class Retained : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint, RetainedLifecycleEntryPoint {
        /**
         * Each Retained keeps its own lifecycle and returns that same object on every request.
         */
        private val lifecycle = RetainedLifecycleImpl()
        override fun getActivityRetainedLifecycle() = lifecycle
        override fun activityComponentBuilder() = object : ActivityComponentBuilder {
            // Set by activity() before build. A build without it throws, as Kotlin does for an
            // unset lateinit property.
            private lateinit var activity: Activity
            override fun activity(activity: Activity) = apply { this.activity = activity }
            override fun build(): ActivityComponent = activityComponent(activity)
        }
    }
}
