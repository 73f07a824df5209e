package utils;

public class DebugLog {

    /**
     * Every call does nothing, so log arguments have no effect.
     */
    public static void log(final String tag, final String msg) {
        // No-op: debug output is disabled.
    }
}
