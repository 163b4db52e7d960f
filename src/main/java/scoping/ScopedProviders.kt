package scoping

import com.rennedex.works.ptt.PttComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * The graph's application-scoped bindings: one instance per component, built on first get().
 */
object ScopedProviders {
    fun <T> create(component: PttComponent, id: Int): Provider<T> =
        DoubleCheck.provider(PttComponent.SwitchingProvider<T>(component, id))
}
