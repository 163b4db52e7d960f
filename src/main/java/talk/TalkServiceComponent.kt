package talk

/**
 * The PTT component that PttComponent builds for the signed-in user (PttSubcomponent).
 */
interface TalkServiceComponent {
    interface Builder {
        fun create(): TalkServiceComponent
    }
}
