// Stand-in for the JCE runtime (outside code that can't be had), written from its callers in this repo.
package com.qq.taf.jce;

import java.util.Collection;

/**
 * Text dump of structs for logs. display() writes one "name: value" line per field, indented
 * by level tabs, with nested structs and lists in braces/brackets; displaySimple() writes values
 * on one line separated by '|'.
 */
public final class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void prefix(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private JceDisplayer line(String fieldName, Object value) {
        prefix(fieldName);
        sb.append(value).append('\n');
        return this;
    }

    private JceDisplayer simple(Object value, boolean notLast) {
        sb.append(value);
        if (notLast) {
            sb.append('|');
        }
        return this;
    }

    public JceDisplayer display(int n, String fieldName) {
        return line(fieldName, n);
    }

    public JceDisplayer display(long n, String fieldName) {
        return line(fieldName, n);
    }

    public JceDisplayer display(boolean b, String fieldName) {
        return line(fieldName, b ? 'T' : 'F');
    }

    public JceDisplayer display(String s, String fieldName) {
        return line(fieldName, s);
    }

    public JceDisplayer display(JceStruct s, String fieldName) {
        prefix(fieldName);
        if (s == null) {
            sb.append("null\n");
            return this;
        }
        sb.append("{\n");
        s.display(sb, level + 1);
        prefix(null);
        sb.append("}\n");
        return this;
    }

    public <T> JceDisplayer display(Collection<T> c, String fieldName) {
        prefix(fieldName);
        if (c == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(c.size()).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (T e : c) {
            if (e instanceof JceStruct) {
                inner.display((JceStruct) e, null);
            } else {
                inner.line(null, e);
            }
        }
        prefix(null);
        sb.append("]\n");
        return this;
    }

    public JceDisplayer displaySimple(int n, boolean notLast) {
        return simple(n, notLast);
    }

    public JceDisplayer displaySimple(long n, boolean notLast) {
        return simple(n, notLast);
    }

    public JceDisplayer displaySimple(boolean b, boolean notLast) {
        return simple(b ? 'T' : 'F', notLast);
    }

    public JceDisplayer displaySimple(String s, boolean notLast) {
        return simple(s, notLast);
    }

    public JceDisplayer displaySimple(JceStruct s, boolean notLast) {
        if (s == null) {
            return simple(null, notLast);
        }
        sb.append('{');
        s.displaySimple(sb, level + 1);
        return simple("}", notLast);
    }

    public <T> JceDisplayer displaySimple(Collection<T> c, boolean notLast) {
        if (c == null) {
            return simple(null, notLast);
        }
        sb.append('[');
        int i = 0;
        for (T e : c) {
            boolean more = ++i < c.size();
            if (e instanceof JceStruct) {
                displaySimple((JceStruct) e, more);
            } else {
                simple(e, more);
            }
        }
        return simple("]", notLast);
    }
}
