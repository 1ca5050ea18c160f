/*
 * Part of the stand-in for the native library "native-activity" (the app's native program, see
 * stubs/native/native-activity.c): keeps, in order, each call that the library received.
 */
package nativestub;

import java.util.ArrayList;
import java.util.List;

public final class NativeCalls {
    private static final List<String> calls = new ArrayList<>();
    private static boolean answer = true;

    private NativeCalls() {
    }

    /** Called by the library for every native method: records "name(args)", answers the set answer. */
    public static synchronized boolean call(String name, String args) {
        calls.add(name + "(" + args + ")");
        return answer;
    }

    /** Returns the calls received since the last take, in order, and clears them. */
    public static synchronized List<String> take() {
        List<String> taken = new ArrayList<>(calls);
        calls.clear();
        return taken;
    }

    /** The answer of the methods that return a boolean; true until set. */
    public static synchronized void setAnswer(boolean newAnswer) {
        answer = newAnswer;
    }
}
