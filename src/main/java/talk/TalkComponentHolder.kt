package talk

import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Provider

/**
 * Keeps the current PTT component; a refresh builds a new one (a new engine) for the next user.
 */
class TalkComponentHolder(
    private val builderProvider: Provider<out TalkServiceComponent.Builder>,
) : GeneratedComponentManager<TalkServiceComponent> {
    private var component: TalkServiceComponent = builderProvider.get().create()

    fun refreshTalkComponent() {
        component = builderProvider.get().create()
    }

    override fun generatedComponent(): TalkServiceComponent = component
}
