package logging;

import java.util.Arrays;

import checks.NullChecks;

/**
 * Fans each call out to every tree in Forest.trees. With no trees planted, every call does
 * nothing.
 */
public final class LogTree {
    public final ThreadLocal explicitTag = new ThreadLocal();

    public static void log(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            // Each tree gets its own copy of the arguments, so a tree that changes the array
            // cannot affect the next tree.
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            tree.getClass();
            log(copyOf);
        }
    }

    public static void clear() {
        for (LogTree tree : Forest.trees) {
            tree.getClass();
            clear();
        }
    }

    public static void warn(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            tree.getClass();
            warn(copyOf);
        }
    }

    public static void error(Object... objArr) {
        NullChecks.checkNotNullParameter(objArr, "args");
        for (LogTree tree : Forest.trees) {
            Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
            tree.getClass();
            error(copyOf);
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
}
