// Stand-in for the JCE runtime (outside code that can't be had), written from its callers in this repo.
package com.qq.taf.jce;

/** Field comparison helpers used by the generated equals() methods. */
public final class JceUtil {
    private JceUtil() {
    }

    /** Null-safe; lists compare through ArrayList.equals and so through the elements' equals. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }
}
