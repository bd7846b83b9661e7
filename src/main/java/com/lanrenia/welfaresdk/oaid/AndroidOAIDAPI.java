/*
 * Singleton entry point for the device OAID. It loads the native library, then starts a MiitHelper
 * lookup whose callback saves the id in preferences and sends a local broadcast, and later reads
 * the saved value back. The saved id is written only while none is stored, so later lookups never
 * overwrite it. getOAID returns an empty string until a lookup has saved something.
 */
package com.lanrenia.welfaresdk.oaid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.welfaresdk.SPUtil;

public class AndroidOAIDAPI {
    private MiitHelper miitHelper;
    private Boolean isInit = false;
    private OAIDCallback oaidCallback;

    //DCL懒汉式
    private static volatile AndroidOAIDAPI INSTANCE;

    public static AndroidOAIDAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (AndroidOAIDAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AndroidOAIDAPI();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Error is caught as well as Exception, because a missing native library raises
     * UnsatisfiedLinkError, which would otherwise crash startup.
     */
    public void attachBaseContext(Context base) {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initApplication(Application application) {
        attachBaseContext(application);
    }

    /**
     * 注意，请确保外部传递进来的app已经设置完成
     *
     * @param application app，一般写在oncreate方法里面
     */
    public void getDeviceId(final Application application) {
        // The helper and its callback are created once, so later calls rerun the lookup with the
        // first captured application.
        if (miitHelper==null) {
            miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(final String ids) {
                    Log.d("oaid", "OnIdsAvalid() called with: ids = [" + ids + "]");
                    // Posting moves the preference write and the broadcast onto the main thread,
                    // whichever thread delivers the id.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(SPUtil.get(application, "DEVICE_OAID"))) {
                                SPUtil.save(application, "DEVICE_OAID", ids);
                            }

                            // The broadcast fires on every delivery, even when the id is empty or
                            // one was already saved.
                            LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("android.report.install"));
                        }
                    });
                }
            });
        }
        miitHelper.getDeviceIds(application);
        // Set as soon as the request starts, so it means only that a lookup was begun.
        isInit = true;
    }


    public Boolean getIsInit() {
        return isInit;
    }

    public void getOAID(final Context context, final OAIDCallback callback) {
        String oaid = SPUtil.get(context, "DEVICE_OAID", "");
        //校验字段是否为空
        if (TextUtils.isEmpty(oaid)) {
            callback.onResult("");
        } else {
            callback.onResult(SPUtil.get(context, "DEVICE_OAID", ""));
        }
    }

    public interface OAIDCallback {
        void onResult(String oaid);
    }
}
