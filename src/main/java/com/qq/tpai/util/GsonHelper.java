/*
 * Wraps a single lazily created Gson instance to convert JSON text to objects and lists, and
 * objects and lists to JSON text. Callers get the shared helper from getInstance and then call the
 * conversion methods. On the parsing side, a null input yields a fresh empty object or an empty
 * list. A malformed input is logged through LogUtil rather than thrown; fromJsonList then returns
 * an empty list, and fromJson returns null.
 */
package com.qq.tpai.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * gson解析工具
 */
public class GsonHelper {
    private static final String TAG = GsonHelper.class.getName();
    /**
     * Created on the first getInstance call; every later call returns the same helper and the same
     * Gson.
     */
    private static GsonHelper instance;
    private Gson gson;

    /**
     * 私有构造函数.
     */
    private GsonHelper() {
        gson = new Gson();
    }

    /**
     * @return 实例
     */
    public static GsonHelper getInstance() {
        if (instance == null) {
            instance = new GsonHelper();
        }
        return instance;
    }

    /**
     * 将json字符串转换为java对象
     * @param json json字符串
     * @param clazz 目标类
     * @param <T> 目标类
     * @return 目标类
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        T obj = null;
        try {
            // A null string does not go through Gson at all; it needs clazz to have an accessible
            // no-argument constructor. If construction fails, the matching catch logs the error
            // and null is returned.
            if (json == null) {
                obj = clazz.newInstance();
            } else {
                obj = gson.fromJson(json, clazz);
            }
        } catch (JsonSyntaxException e) {
            LogUtil.errorReported(TAG, "form josn error.");
        } catch (InstantiationException e) {
            LogUtil.errorReported(TAG, clazz.getName() + "clazz new instance instantiation error.");
        } catch (IllegalAccessException e) {
            LogUtil.errorReported(TAG, clazz.getName() + "clazz new instance illegalaccess error.");
        }

        return obj;
    }

    /**
     * 将java对象转换为json字符串
     * @param o java对象
     * @return json字符串
     */
    public String toJson(Object o) {
        return gson.toJson(o);
    }
    
    /**
     * 将list转换为json
     * @param list list
     * @return json字符串
     */
    public <T> String toJsonList(List<T> list) {
        // T is erased at runtime, so this token carries only a List whose element type is a type
        // variable, not the concrete element class.
        TypeToken<List<T>> type = new TypeToken<List<T>>() {};
        return gson.toJson(list, type.getType());
    }

    /**
     * 解析json数组
     * @param jsontext json字符串
     * @param type 类型
     * @return 对应的需要的list对象
     */
    public <T> List<T> fromJsonList(String jsontext, Type type) {
        List<T> result = null;
        if (jsontext == null) {
            result = new ArrayList<T>();
        } else {
            try {
                result = (List<T>) gson.fromJson(jsontext, type);
            } catch (JsonSyntaxException e) {
                LogUtil.errorReported(TAG, "form josn error.");
                result = new ArrayList<T>();
            }
        }

        return result;
    }
}
