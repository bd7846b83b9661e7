package com.lanrenia.sdk.util.permission;

public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissonReject(String[] permissions);

    void shouldShowRational(String[] permissions, boolean interrupted);
}
