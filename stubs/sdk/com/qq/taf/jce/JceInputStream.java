// Stand-in for the JCE runtime (outside code that can't be had), written from its callers in this repo.
package com.qq.taf.jce;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JCE (TARS) decoder, the inverse of JceOutputStream. Fields are looked up in ascending tag order
 * (skipToTag): lower unknown tags are skipped, and a higher tag or STRUCT_END means "absent".
 * An absent optional number keeps the default passed in; an absent string, struct, list, map or
 * byte[] gives null; an absent required field throws IllegalStateException, as does malformed
 * input.
 */
public class JceInputStream {
    private final byte[] buf;
    private int pos;
    private Charset charset = StandardCharsets.UTF_8;

    private int headType;
    private int headTag;

    public JceInputStream(byte[] bytes) {
        this.buf = bytes;
    }

    public void setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
    }

    // ---- heads and skipping ----

    private int u8() {
        need(1);
        return buf[pos++] & 0xFF;
    }

    private long raw(int bytes) {
        need(bytes);
        long v = buf[pos++]; // sign of the first byte carries through
        for (int i = 1; i < bytes; i++) {
            v = (v << 8) | (buf[pos++] & 0xFF);
        }
        return v;
    }

    private void need(int n) {
        if (n < 0 || pos + n > buf.length) {
            throw new IllegalStateException("buffer underflow at " + pos + ", need " + n);
        }
    }

    /** Reads a head into headType/headTag and returns its length in bytes. */
    private int readHead() {
        int start = pos;
        int b = u8();
        headType = b & 0x0F;
        headTag = (b >> 4) & 0x0F;
        if (headTag == 15) {
            headTag = u8();
        }
        return pos - start;
    }

    private int peekHead() {
        int start = pos;
        int len = readHead();
        pos = start;
        return len;
    }

    /** True when the next field has this tag, leaving the stream at its head. */
    public boolean skipToTag(int tag) {
        while (pos < buf.length) {
            int len = peekHead();
            if (headType == JceStruct.STRUCT_END || tag <= headTag) {
                return headType != JceStruct.STRUCT_END && tag == headTag;
            }
            pos += len;
            skipField(headType);
        }
        return false;
    }

    /** Skips to and past the STRUCT_END of the current struct. */
    public void skipToStructEnd() {
        int type;
        do {
            readHead();
            type = headType; // skipField may read nested heads
            skipField(type);
        } while (type != JceStruct.STRUCT_END);
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE: skip(1); break;
            case JceStruct.SHORT: skip(2); break;
            case JceStruct.INT: case JceStruct.FLOAT: skip(4); break;
            case JceStruct.LONG: case JceStruct.DOUBLE: skip(8); break;
            case JceStruct.STRING1: skip(u8()); break;
            case JceStruct.STRING4: skip((int) raw(4)); break;
            case JceStruct.MAP: skipFields(2 * size()); break;
            case JceStruct.LIST: skipFields(size()); break;
            case JceStruct.SIMPLE_LIST:
                readHead();
                if (headType != JceStruct.BYTE) {
                    throw new IllegalStateException("bad simple list element type " + headType);
                }
                skip(size());
                break;
            case JceStruct.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceStruct.STRUCT_END: case JceStruct.ZERO_TAG: break;
            default: throw new IllegalStateException("bad type " + type);
        }
    }

    private void skipFields(int n) {
        for (int i = 0; i < n; i++) {
            readHead();
            skipField(headType);
        }
    }

    private void skip(int n) {
        need(n);
        pos += n;
    }

    private int size() {
        int n = read(0, 0, true);
        if (n < 0) {
            throw new IllegalStateException("negative size " + n);
        }
        return n;
    }

    /** Positions the stream at the field's head; false if absent (throws if required). */
    private boolean find(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return true;
        }
        if (isRequire) {
            throw new IllegalStateException("require field not exist, tag: " + tag);
        }
        return false;
    }

    private IllegalStateException mismatch(String what, int tag) {
        return new IllegalStateException("type mismatch at tag " + tag + ": " + what
                + " cannot be read from type " + headType);
    }

    // ---- numbers ----

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        return (byte) readNumber(c, tag, isRequire, JceStruct.BYTE, "byte");
    }

    public short read(short n, int tag, boolean isRequire) {
        return (short) readNumber(n, tag, isRequire, JceStruct.SHORT, "short");
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) readNumber(n, tag, isRequire, JceStruct.INT, "int");
    }

    public long read(long n, int tag, boolean isRequire) {
        return readNumber(n, tag, isRequire, JceStruct.LONG, "long");
    }

    /** Accepts any integer type up to maxType, so a smaller width on the wire widens. */
    private long readNumber(long dflt, int tag, boolean isRequire, int maxType, String what) {
        if (!find(tag, isRequire)) {
            return dflt;
        }
        readHead();
        switch (headType) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return raw(1);
            case JceStruct.SHORT: if (maxType >= JceStruct.SHORT) return raw(2); break;
            case JceStruct.INT: if (maxType >= JceStruct.INT) return raw(4); break;
            case JceStruct.LONG: if (maxType >= JceStruct.LONG) return raw(8); break;
            default: break;
        }
        throw mismatch(what, tag);
    }

    // ---- strings, bytes, structs ----

    public String readString(int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        readHead();
        int len;
        if (headType == JceStruct.STRING1) {
            len = u8();
        } else if (headType == JceStruct.STRING4) {
            len = (int) raw(4);
        } else {
            throw mismatch("string", tag);
        }
        need(len);
        String s = new String(buf, pos, len, charset);
        pos += len;
        return s;
    }

    public byte[] read(byte[] proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        readHead();
        if (headType != JceStruct.SIMPLE_LIST) {
            throw mismatch("byte[]", tag);
        }
        readHead();
        if (headType != JceStruct.BYTE) {
            throw mismatch("byte[] element", tag);
        }
        int n = size();
        need(n);
        byte[] out = new byte[n];
        System.arraycopy(buf, pos, out, 0, n);
        pos += n;
        return out;
    }

    /** Builds a new instance of proto's class; proto itself (a shared cache_ object) is untouched. */
    public JceStruct read(JceStruct proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        readHead();
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw mismatch("struct " + proto.getClass().getName(), tag);
        }
        JceStruct s = newInstance(proto.getClass());
        s.readFrom(this);
        skipToStructEnd();
        return s;
    }

    private static JceStruct newInstance(Class<? extends JceStruct> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {
            throw new IllegalStateException("cannot instantiate " + cls.getName(), e);
        }
    }

    // ---- containers and the generic entry point ----

    /**
     * Reads a value shaped like proto: a one-element List gives a new ArrayList of that element
     * type, a one-entry Map a new HashMap, a JceStruct a new struct, and so on.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Object read(T proto, int tag, boolean isRequire) {
        if (proto instanceof JceStruct) {
            return read((JceStruct) proto, tag, isRequire);
        } else if (proto instanceof List) {
            return readList((List) proto, tag, isRequire);
        } else if (proto instanceof Map) {
            return readMap((Map) proto, tag, isRequire);
        } else if (proto instanceof String) {
            return readString(tag, isRequire);
        } else if (proto instanceof byte[]) {
            return read((byte[]) proto, tag, isRequire);
        } else if (proto instanceof Integer) {
            return read(((Integer) proto).intValue(), tag, isRequire);
        } else if (proto instanceof Long) {
            return read(((Long) proto).longValue(), tag, isRequire);
        } else if (proto instanceof Short) {
            return read(((Short) proto).shortValue(), tag, isRequire);
        } else if (proto instanceof Byte) {
            return read(((Byte) proto).byteValue(), tag, isRequire);
        } else if (proto instanceof Boolean) {
            return read(((Boolean) proto).booleanValue(), tag, isRequire);
        }
        throw new IllegalArgumentException("cannot decode into "
                + (proto == null ? "null" : proto.getClass().getName()));
    }

    private ArrayList<Object> readList(List<?> proto, int tag, boolean isRequire) {
        if (proto.isEmpty()) {
            throw new IllegalArgumentException("list prototype needs one element");
        }
        if (!find(tag, isRequire)) {
            return null;
        }
        readHead();
        if (headType != JceStruct.LIST) {
            throw mismatch("list", tag);
        }
        int n = size();
        Object elem = proto.get(0);
        ArrayList<Object> out = new ArrayList<Object>(Math.min(n, 1024));
        for (int i = 0; i < n; i++) {
            out.add(read(elem, 0, true));
        }
        return out;
    }

    private HashMap<Object, Object> readMap(Map<?, ?> proto, int tag, boolean isRequire) {
        if (proto.isEmpty()) {
            throw new IllegalArgumentException("map prototype needs one entry");
        }
        if (!find(tag, isRequire)) {
            return null;
        }
        readHead();
        if (headType != JceStruct.MAP) {
            throw mismatch("map", tag);
        }
        int n = size();
        Map.Entry<?, ?> e = proto.entrySet().iterator().next();
        HashMap<Object, Object> out = new HashMap<Object, Object>();
        for (int i = 0; i < n; i++) {
            Object k = read(e.getKey(), 0, true);
            Object v = read(e.getValue(), 1, true);
            out.put(k, v);
        }
        return out;
    }
}
