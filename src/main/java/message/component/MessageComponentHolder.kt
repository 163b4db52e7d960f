/*
 * Holds one MessageServiceComponent and hands it to Hilt through generatedComponent(). It builds
 * the component from a builder provider, first when the holder is constructed and again on each
 * refresh.
 */
package message.component

import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import message.MessageServiceComponent

class MessageComponentHolder(
    messageComponentProvider: Provider<out MessageServiceComponent.Builder>,
) : GeneratedComponentManager<MessageServiceComponent> {
    private val messageComponentProvider: Provider<out MessageServiceComponent.Builder> =
        messageComponentProvider
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Built eagerly, so constructing the holder already asks the provider for a builder and
     * creates a component.
     */
    private var messageComponent: MessageServiceComponent = messageComponentProvider.get().create()


    /**
     메시지 컴포넌트를 재생성합니다.
     */
    fun refreshMessageComponent() {
        // Replaces the held instance with a freshly built one. A component that
        // generatedComponent() returned earlier stays with whoever holds it, and only later calls
        // see the new one.
        messageComponent = messageComponentProvider.get().create()
    }

    override fun generatedComponent(): MessageServiceComponent {
        return messageComponent
    }
}
