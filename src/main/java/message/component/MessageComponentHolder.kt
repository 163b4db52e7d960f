package message.component

import com.rennedex.works.ptt.ApplicationComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import manager.ComponentManager
import provider.ChannelRepositoryProvider

class MessageComponentHolder(
    messageComponentProvider: ApplicationComponent.ComponentProvider,
) : ComponentManager<MessageSubcomponent> {
    private val messageComponentProvider: ChannelRepositoryProvider<MessageSubcomponent.Builder> =
        messageComponentProvider
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Built once at construction, so a subcomponent exists before any refresh.
     */
    private var messageComponent: MessageSubcomponent = messageComponentProvider.get().build()


    /**
     메시지 컴포넌트를 재생성합니다.
     */
    fun refreshMessageComponent() {
        // Callers holding the previous instance keep it; only later generatedComponent calls see
        // the new one.
        messageComponent = messageComponentProvider.get().build()
    }

    /**
     * Returns whichever subcomponent the last build produced.
     */
    override fun generatedComponent(): MessageSubcomponent {
        return messageComponent
    }
}
