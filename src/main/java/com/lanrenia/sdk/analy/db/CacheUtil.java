package com.lanrenia.sdk.analy.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内缓存（定时器线程与上报线程共用）
 */
public class CacheUtil {
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    public static Object get(String key) {
        return CACHE.get(key);
    }

    public static void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static void clear() {
        CACHE.clear();
    }
}
