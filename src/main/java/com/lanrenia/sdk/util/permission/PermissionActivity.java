package com.lanrenia.sdk.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.lanrenia.sdk.impl.SDKImpl;
import com.lanrenia.welfaresdk.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的权限申请页：先弹说明（title/message），同意后申请，结果交给 PermissionCallback。
 * 被拒时写 "policy_request_time"（毫秒），调用方据此一天内不再询问。
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 0x0F;
    private static PermissionCallback sCallback;
    private static boolean sInterrupted;

    public static void request(Context context, String[] permissions, String title, String message,
                               PermissionCallback callback, boolean interrupted) {
        sCallback = callback;
        sInterrupted = interrupted;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permissions", permissions);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] denied = denied(getIntent().getStringArrayExtra("permissions"), null);
        if (denied.length == 0) {
            finishWith(denied);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("title"))
                .setMessage(getIntent().getStringExtra("message"))
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(denied, REQUEST_CODE);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(denied);
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            finishWith(grantResults.length == 0
                    ? denied(getIntent().getStringArrayExtra("permissions"), null)
                    : denied(permissions, grantResults));
        }
    }

    private void finishWith(String[] denied) {
        PermissionCallback callback = sCallback;
        sCallback = null;
        finish();
        if (callback == null) {
            return;
        }
        if (denied.length == 0) {
            callback.onPermissionGranted();
            return;
        }
        SPUtil.save(this, SDKImpl.POLICY_REQUEST_TIME, System.currentTimeMillis());
        boolean rational = false;
        for (String p : denied) {
            rational |= Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale(p);
        }
        if (rational) {
            callback.shouldShowRational(denied, sInterrupted);
        } else {
            callback.onPermissonReject(denied);
        }
    }

    // grantResults 为 null 时查当前授权状态
    private String[] denied(String[] permissions, int[] grantResults) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int r = grantResults != null ? grantResults[i] : checkPermission(permissions[i], Process.myPid(), Process.myUid());
            if (r != PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i]);
            }
        }
        return list.toArray(new String[0]);
    }
}
