/*
 * Provides version comparison, MD5 request signing, AES request encryption, recursive JSON-to-map
 * conversion, background image loading and an orientation check. Signing and encryption both take
 * their key from MixSdk.getSdkInfo().
 */
package com.lanrenia.sdk.market.util2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lanrenia.sdk.market.api.MixSdk;
import com.lanrenia.sdk.market.crypto.AesCipher;
import com.lanrenia.sdk.market.crypto.Md5Util;
import com.lanrenia.sdk.net.SdkServerInterceptor;

public class CommonUtils {


    /**
     * Compares dot-separated numeric versions part by part, treating a missing part as 0. For
     * example, "1.2" vs "1.2.0" gives 0, and "1.10" vs "1.9" gives 1 because 10 > 9. The result is
     * -1, 0 or 1, and a non-numeric part throws NumberFormatException.
     */
    public static int compareVersions(String appVer, String releaseVer) {
        String[] appV = appVer.split("\\.");
        String[] releaseV = releaseVer.split("\\.");

        int userMaxLength = Math.max(appV.length, releaseV.length);

        for (int i = 0; i < userMaxLength; i++) {
            int compare = 0;
            if (i < appV.length) {
                compare = Integer.parseInt(appV[i]);
            }
            int scompare = 0;
            if (i < releaseV.length) {
                scompare = Integer.parseInt(releaseV[i]);
            }

            if (compare < scompare) {
                return -1;
            } else if (compare > scompare) {
                return 1;
            }
        }

        //一样
        return 0;
    }

    public static <T> T requireNonNull(T paramT, Object paramObject) {
        if (paramT == null) {
            // The message is converted with String.valueOf, so a null message yields "null".
            throw new NullPointerException(String.valueOf(paramObject));
        }
        return paramT;

    }

    public static String signParams(Map<String, Object> objectMap) {
        // Signs with the SDK info string as key and with no keys ignored.
        return CommonUtils.signParamsWithKey(objectMap, MixSdk.getSdkInfo(), new ArrayList<>());

    }

    /**
     * @param objectMap  需要排序的数据
     * @param privateKey 私钥
     */
    public static String signParamsWithKey(Map<String, Object> objectMap, String privateKey, List<String> ignoreKeysList) {
        // The signature is the MD5 of every non-ignored value, concatenated in ascending key order
        // with no separators and followed by the key. For example, {b=2, a=1} with key K hashes
        // "12K". Keys themselves are not hashed, and a null value appends "null".
        StringBuilder md5doStr = new StringBuilder();
        if (objectMap != null && objectMap.size() > 0) {
            Set<String> key_set = objectMap.keySet();
            List<String> keyList = new ArrayList<>(key_set);
            Collections.sort(keyList);
            for (int i = 0; i < keyList.size(); i++) {
                if (!ignoreKeysList.contains(keyList.get(i))) {
                    md5doStr.append(objectMap.get(keyList.get(i)));
                }
            }

            md5doStr.append(privateKey);
            Logger2.info("MD5 keys:" + keyList.toString());
            Logger2.info("MD5 after:" + Md5Util.md5(md5doStr.toString()));
            return Md5Util.md5(md5doStr.toString());
        }
        // A null or empty map returns null rather than a hash of the key alone.
        return null;
    }


    public static Map<String, Object> parseJsonToMap(String json) {
        // Objects and arrays become nested maps, with array elements keyed by their index as a
        // string ("0", "1", ...). Every scalar becomes a string, so numbers and booleans lose
        // their type. Input starting with neither '[' nor '{' gives an empty map, an empty string
        // throws StringIndexOutOfBoundsException, and invalid JSON becomes
        // IllegalArgumentException.
        json = json.trim();
        Map<String, Object> jsonMap = new HashMap<>();
        try {
            Object o;
            if (json.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    o = jsonArray.get(i);
                    if ((o instanceof JSONArray) || (o instanceof JSONObject)) {
                        jsonMap.put("" + i, parseJsonToMap(o.toString().trim()));
                    } else {
                        jsonMap.put("" + i, jsonArray.getString(i));
                    }
                }
            } else if (json.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<?> keys = jsonObject.keys();
                String key;
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    o = jsonObject.get(key);
                    if ((o instanceof JSONArray) || (o instanceof JSONObject)) {
                        jsonMap.put(key, parseJsonToMap(o.toString().trim()));
                    } else {
                        jsonMap.put(key, o.toString().trim());
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        return jsonMap;
    }

    public static void loadImageAsync(final String url, final ImageView imageView) {
        // The Handler binds to the calling thread's Looper, so this must be called from a Looper
        // thread, normally the main thread, where the ImageView is then updated.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url1 = new URL(SdkServerInterceptor.rewrite(url));
                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream input = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // On a network or decode failure the bitmap stays null and is still posted, which
                // clears the view's image.
                final Bitmap finalBitmap = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(finalBitmap);
                    }
                });
            }
        }).start();
    }


    /**
     * 判断当前是否为竖屏。
     *
     * @return 若为竖屏则返回true，否则返回false。
     */
    public static boolean isPortrait(Activity context) {
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public static String encryptParams(Map<String, Object> paramsMap) {
        JSONObject jsonObject = new JSONObject(paramsMap);
        // The AES key is the first 16 characters of the SDK info string, which gives a 128-bit key
        // when they are single-byte. A shorter string throws StringIndexOutOfBoundsException.
        return AesCipher.encryptAes(MixSdk.getSdkInfo().substring(0, 16), jsonObject.toString());
    }
}
