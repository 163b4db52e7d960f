/*
 * Wraps a thread-safe queue of small messages, each an int code with up to three optional strings;
 * each enqueue helper fills the slots it takes and sets the rest to null before adding.
 */
package bluetooth.headset;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class MessageQueue {
    public static final class Message {
        public int what;
        public String arg1, arg2, arg3;
        /**
         * None of the enqueue methods sets arg4, so it stays null.
         */
        public Integer arg4;
    }

    /**
     * Must be assigned before any enqueue call; nothing in this class creates it.
     */
    public ConcurrentLinkedQueue<Message> queue;

    public final void enqueue(int what) {
        Message m = new Message();
        m.what = what;
        m.arg1 = null;
        m.arg2 = null;
        m.arg3 = null;
        m.arg4 = null;
        queue.add(m);
    }

    public final void enqueueWithTwoStrings(int what, String arg1, String arg2) {
        Message m = new Message();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.arg3 = null;
        m.arg4 = null;
        queue.add(m);
    }
    public final void enqueueWithThreeStrings(int what, String arg1, String arg2, String arg3) {
        Message m = new Message();
        m.what = what;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.arg3 = arg3;
        m.arg4 = null;
        queue.add(m);
    }

}
