package logging;

import android.util.Log;

import java.util.Arrays;

import checks.NullChecks;

/**
 * Fans each call out to every tree in Forest.trees. With no trees planted, every call does
 * nothing.
 */
public final class LogTree {
    /** The tree Forest plants at start; callers set tags through it. */
    public static final LogTree tree = new LogTree();

    public final ThreadLocal explicitTag = new ThreadLocal();

    public static void log(Object... args) {
        NullChecks.checkNotNullParameter(args, "args");
        for (LogTree tree : Forest.trees) {
            // Each tree gets its own copy of the arguments, so a tree that changes the array
            // cannot affect the next tree.
            tree.println(Log.DEBUG, Arrays.copyOf(args, args.length));
        }
    }

    public static void clear() {
        for (LogTree tree : Forest.trees) {
            tree.clearTag();
        }
    }

    public static void warn(Object... args) {
        NullChecks.checkNotNullParameter(args, "args");
        for (LogTree tree : Forest.trees) {
            tree.println(Log.WARN, Arrays.copyOf(args, args.length));
        }
    }

    public static void error(Object... args) {
        NullChecks.checkNotNullParameter(args, "args");
        for (LogTree tree : Forest.trees) {
            tree.println(Log.ERROR, Arrays.copyOf(args, args.length));
        }
    }

    /**
     * Sets the tag on every planted tree, not only this one. Because it is a ThreadLocal, only the
     * calling thread sees the tag.
     */
    public final void setTag(String tag) {
        for (LogTree tree : Forest.trees) {
            tree.explicitTag.set(tag);
        }
    }

    public static void d(Object... args) {
        log(args);
    }

    public static void debug(Object... args) {
        log(args);
    }

    public static void e(Object... args) {
        error(args);
    }

    public static void info(Object... args) {
        NullChecks.checkNotNullParameter(args, "args");
        for (LogTree tree : Forest.trees) {
            tree.println(Log.INFO, Arrays.copyOf(args, args.length));
        }
    }

    public static void trace(Object... args) {
        NullChecks.checkNotNullParameter(args, "args");
        for (LogTree tree : Forest.trees) {
            tree.println(Log.VERBOSE, Arrays.copyOf(args, args.length));
        }
    }

    /** Drops the tags set for the log line just written. */
    public static void afterLog() {
        clear();
    }

    /** Same as setTag, for chained calls. */
    public final LogTree tag(String tag) {
        setTag(tag);
        return this;
    }

    public final void clearTag() {
        explicitTag.remove();
    }

    /**
     * Writes one line to android.util.Log under the tag set on this thread (the tag is used once).
     * The arguments are joined with spaces; a call whose message was left empty writes nothing,
     * as Timber does.
     */
    public final void println(int priority, Object[] args) {
        Object tag = explicitTag.get();
        explicitTag.remove();
        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        if (message.length() == 0) {
            return;
        }
        Log.println(priority, tag != null ? tag.toString() : "Imagine", message.toString());
    }
}
