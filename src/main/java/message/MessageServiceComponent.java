package message;

/**
 * The signed-in user's messaging component (MessageChannelSubcomponent): its channel repository and
 * cloud client; MessageComponentHolder builds a new one for each user.
 */
public interface MessageServiceComponent {
    interface Builder {
        MessageServiceComponent create();
    }
}
