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

    public static void log(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            // Each tree gets its own copy of the arguments, so a tree that changes the array
            // cannot affect the next tree.
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            tree.getClass();
            tree.println(Log.DEBUG, copyOf);
        }
    }

    public static void clear() {
        for (LogTree tree : Forest.trees) {
            tree.getClass();
            tree.clearTag();
        }
    }

    public static void warn(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            tree.getClass();
            tree.println(Log.WARN, copyOf);
        }
    }

    public static void error(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            tree.getClass();
            tree.println(Log.ERROR, copyOf);
        }
    }

    /**
     * Sets the tag on every planted tree, not only this one. Because it is a ThreadLocal, only the
     * calling thread sees the tag.
     */
    public final void setTag(String str) {
        for (LogTree tree : Forest.trees) {
            tree.explicitTag.set(str);
        }
    }

    public static void d(Object... objArr) {
        log(objArr);
    }

    public static void debug(Object... objArr) {
        log(objArr);
    }

    public static void e(Object... objArr) {
        error(objArr);
    }

    public static void info(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            tree.println(Log.INFO, Arrays.copyOf(objArr, objArr.length));
        }
    }

    public static void trace(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            tree.println(Log.VERBOSE, Arrays.copyOf(objArr, objArr.length));
        }
    }

    /** Drops the tags set for the log line just written. */
    public static void afterLog() {
        clear();
    }

    /** Same as setTag, for chained calls. */
    public final LogTree tag(String str) {
        setTag(str);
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
