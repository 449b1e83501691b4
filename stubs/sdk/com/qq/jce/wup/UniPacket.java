// Stand-in for the JCE runtime (outside code that can't be had), written from its callers in this repo.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Named structs plus a servant and function name, encoded as one JCE struct body:
 * <pre>
 *   0: string servantName                    (left out when null)
 *   1: string funcName                       (left out when null)
 *   2: map&lt;string name, map&lt;string className, bytes&gt;&gt;
 * </pre>
 * where bytes (SIMPLE_LIST) hold the value written as a struct at tag 0. Carrying the class name
 * lets decode() rebuild each value as its own class, so get("data") returns whatever struct the
 * sender put, e.g. a ResponseCode in place of the expected type.
 */
public class UniPacket {

    private final HashMap<String, JceStruct> values = new HashMap<String, JceStruct>();
    private String servantName;
    private String funcName;
    private String encodeName = "UTF-8";

    public UniPacket() {
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void put(String name, JceStruct value) {
        if (name == null || value == null) {
            throw new IllegalArgumentException("put: name and value must be non-null");
        }
        values.put(name, value);
    }

    /** The struct put under name, of the class it was put as; null when absent. */
    public Object get(String name) {
        return values.get(name);
    }

    /** Throws (NullPointerException) when a struct holds a null where a value must be written. */
    public byte[] encode() {
        HashMap<String, HashMap<String, byte[]>> encoded = new HashMap<String, HashMap<String, byte[]>>();
        for (Map.Entry<String, JceStruct> e : values.entrySet()) {
            JceOutputStream body = newOutput();
            body.write(e.getValue(), 0);
            HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
            typed.put(e.getValue().getClass().getName(), body.toByteArray());
            encoded.put(e.getKey(), typed);
        }
        JceOutputStream os = newOutput();
        if (servantName != null) {
            os.write(servantName, 0);
        }
        if (funcName != null) {
            os.write(funcName, 1);
        }
        os.write(encoded, 2);
        return os.toByteArray();
    }

    /**
     * Replaces names and values with those in the buffer. Malformed input, or a buffer without
     * the value map (an empty body, say), throws IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    public void decode(byte[] buffer) {
        values.clear();
        JceInputStream is = newInput(buffer);
        servantName = is.readString(0, false);
        funcName = is.readString(1, false);
        HashMap<String, HashMap<String, byte[]>> proto = new HashMap<String, HashMap<String, byte[]>>();
        HashMap<String, byte[]> protoValue = new HashMap<String, byte[]>();
        protoValue.put("", new byte[0]);
        proto.put("", protoValue);
        Map<String, Map<String, byte[]>> encoded = (Map<String, Map<String, byte[]>>) is.read(proto, 2, true);
        for (Map.Entry<String, Map<String, byte[]>> e : encoded.entrySet()) {
            if (e.getValue().size() != 1) {
                throw new IllegalStateException("value of " + e.getKey() + " must carry one class");
            }
            Map.Entry<String, byte[]> typed = e.getValue().entrySet().iterator().next();
            values.put(e.getKey(), newInput(typed.getValue()).read(prototype(typed.getKey()), 0, true));
        }
    }

    private static JceStruct prototype(String className) {
        try {
            Class<?> cls = Class.forName(className);
            if (!JceStruct.class.isAssignableFrom(cls)) {
                throw new IllegalStateException(className + " is not a JceStruct");
            }
            return (JceStruct) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot instantiate " + className, e);
        }
    }

    private JceOutputStream newOutput() {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding(encodeName);
        return os;
    }

    private JceInputStream newInput(byte[] bytes) {
        JceInputStream is = new JceInputStream(bytes);
        is.setServerEncoding(encodeName);
        return is;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UniPacket{servant=").append(servantName)
                .append(", func=").append(funcName);
        for (Map.Entry<String, JceStruct> e : values.entrySet()) {
            sb.append(", ").append(e.getKey()).append('=').append(e.getValue().className()).append('{');
            e.getValue().displaySimple(sb, 0);
            sb.append('}');
        }
        return sb.append('}').toString();
    }
}
