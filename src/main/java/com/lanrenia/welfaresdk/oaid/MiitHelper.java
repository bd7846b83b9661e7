/*
 * Wraps MdidSdkHelper to fetch device ids. getDeviceIds loads a per-package PEM certificate from
 * assets until one is accepted, then initialises the SDK with this object as listener and
 * interprets the returned code. Results arrive in onSupport, either from the SDK or called
 * directly here with a new IdSupplierImpl on error codes. onSupport passes the OAID to the
 * AppIdsUpdater, or an empty string when the supplier reports no support.
 */
package com.lanrenia.welfaresdk.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.lanrenia.welfaresdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MittHelper";
    /**
     * Appended to the package name, so package com.example.app reads the asset
     * com.example.app.cert.pem.
     */
    public static final String ASSET_FILE_NAME_CERT = ".cert.pem";

    // sdk call result flag
    //Called after initialization, delayed result return
    private static final int RESULT_DELAY = 1008614;
    //Manufacturer not supported
    private static final int RESULT_MANUFACTURER_NOT_SUPPORTED = 1008611;
    //Initialize successfully
    private static final int RESULT_OK = 1008610;
    //SDK call error
    private static final int RESULT_ERROR = 1008615;
    //Device not supported
    private static final int RESULT_DEVICE_NOT_SUPPORTED = 1008612;
    //Cert not initialized or check not passed
    private static final int RESULT_INIT_ERROR_CERT_ERROR = 1008616;
    //Failed to load configuration file
    private static final int RESULT_INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    //interface callback instance
    private AppIdsUpdater _listener;
    /**
     * Holds the same updater as _listener: this field gates onSupport, and _listener receives the
     * result.
     */
    private final AppIdsUpdater appIdsUpdater;
    //sdk log switch
    public boolean isSDKLogOn = true;
    /**
     * Set only after InitCert accepts a certificate, so a failed load is retried on the next call.
     */
    private boolean isCertInit = false;

    public MiitHelper(AppIdsUpdater updater) {
        appIdsUpdater = updater;
        _listener = updater;
    }

    // Call the SDK init
    private int CallFromReflect(Context cxt) {
        // An Error from the SDK call, such as a missing class or native method, becomes -1, which
        // matches no known code and is logged as unknown.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, this);
        } catch (Error error) {
            Log.e(TAG, "CallFromReflect toString " + error.toString());
            errCode = -1;
        }
        return errCode;
    }

    /**
     * read cert file from assets dir
     *
     * @param context  context
     * @param certName cert file name
     * @return content
     */
    public static String loadPemFromAssetFile(Context context, String certName) {
        try (InputStream is = context.getAssets().open(certName)) {

            BufferedReader bis = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = bis.readLine()) != null) {
                // readLine strips line terminators, so each line gets a newline back to keep the
                // PEM layout.
                total.append(line).append('\n');
            }
            return total.toString();
        } catch (IOException e) {
            Logger.e(TAG, "loadPemFromAssetFile failed");
        }

        // A missing or unreadable asset yields an empty string, which is still passed to InitCert.
        return "";
    }


    // use this method to get ids
    public void getDeviceIds(Context cxt) {
        if (!isCertInit) {
            String CertName = cxt.getPackageName() + ASSET_FILE_NAME_CERT;
            // load cert file
            try {
                String cert = loadPemFromAssetFile(cxt, CertName);
                // An Error thrown here leaves isCertInit false, so the next call tries again.
                isCertInit = MdidSdkHelper.InitCert(cxt, cert);
            } catch (Error e) {
                Logger.w(TAG, "MdidSdkHelper.InitCert error " + e.getMessage());
                e.printStackTrace();
            }

            if (!isCertInit) {
                Logger.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        int errCode = CallFromReflect(cxt);
        // On the five failure codes this supplier goes straight to onSupport, so the listener
        // still gets a result.
        IdSupplier supplier = new IdSupplierImpl();
        if (errCode == RESULT_INIT_ERROR_CERT_ERROR) {
            Logger.w(TAG, "cert not init or check not pass");
            onSupport(supplier);
        } else if (errCode == RESULT_DEVICE_NOT_SUPPORTED) {
            Logger.w(TAG, "device not supported");
            onSupport(supplier);
        } else if (errCode == RESULT_INIT_ERROR_LOAD_CONFIGFILE) {
            Logger.w(TAG, "failed to load config file");
            onSupport(supplier);
        } else if (errCode == RESULT_MANUFACTURER_NOT_SUPPORTED) {
            Logger.w(TAG, "manufacturer not supported");
            onSupport(supplier);
        } else if (errCode == RESULT_ERROR) {
            Logger.w(TAG, "sdk call error");
            onSupport(supplier);
        } else if (errCode == RESULT_DELAY) {
            Logger.i(TAG, "result delay (async)");
        } else if (errCode == RESULT_OK) {
            Logger.i(TAG, "result ok (sync)");
        } else {
            Logger.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
        Logger.d(TAG, "return value: " + errCode);
    }

    // The result is returned from here
    @Override
    public void onSupport(IdSupplier idSupplier) {
        String oaid = null;
        String vaid = null;
        String aaid = null;

        // Returns without notifying when the supplier or the updater is null.
        if (idSupplier == null) {
            Logger.w(TAG, "onSupport: supplier is null");
            return;
        } else if (appIdsUpdater == null) {
            return;
        }

        boolean _isSupport = idSupplier.isSupported();
        boolean _isLimited = idSupplier.isLimited();
        oaid = idSupplier.getOAID();
        vaid = idSupplier.getVAID();
        aaid = idSupplier.getAAID();
        String supplierInfo = "support: " + (_isSupport ? "true" : "false") + "\n" +
                "limit: " + (_isLimited ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";

        Logger.d(TAG, "onSupport: ids: \n" + supplierInfo);

        // An unsupported device reports an empty OAID even if the supplier returned one; VAID and
        // AAID are only logged.
        if (!_isSupport) {
            oaid = "";
        }

        //Show result to app
        AppIdsUpdater listener = _listener;
        if (listener != null) {
            //Show oaid
            listener.OnIdsAvalid(oaid);
        } else {
            Logger.d(TAG, "_listener is null");
        }
    }


    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

}
