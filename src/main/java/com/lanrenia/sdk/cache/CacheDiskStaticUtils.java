package com.lanrenia.sdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存（应用 cache 目录，每个 key 一个文件），重启后仍可读取。需先 Utils.init。
 */
public class CacheDiskStaticUtils {

    private static File file(String key) {
        return new File(new File(Utils.getApp().getCacheDir(), "cacheUtils"), "cdu_" + key);
    }

    public static synchronized void put(String key, Serializable value) {
        File f = file(key);
        f.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存或读取失败时返回 null
     */
    public static synchronized Object getSerializable(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized boolean remove(String key) {
        return file(key).delete();
    }
}
