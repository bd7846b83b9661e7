/*
 * Fills a read-only diagnostics screen, opened from KefuFragment's hidden tap counter, with stored
 * SDK keys, user and channel ids, ad-platform ids and device facts. Values come from SPUtil
 * preferences, CacheHelper, AnalysisHelper, Build and screen size. Some go through setTextNotNull,
 * which shows "default" for empty values, and others are set directly.
 */
package com.lanrenia.sdk.ui.personal;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.SPUtil;

public class SettingFragment extends BaseMainFragment implements View.OnClickListener {

    private TextView userName;
    private TextView appKey;
    private TextView appID;
    private TextView uID;
    private TextView resolution;
    private TextView deviceNum;
    private TextView sdkVersion;
    private TextView platform;
    private TextView tgKey;
    private TextView TTAppName;
    private TextView TTAppId;
    private TextView KSAppName;
    private TextView KSAppId;

    private TextView deviceOAID;


    private TextView tvGDTUserActionSetID;
    private TextView tvGDTAppKey;
    private TextView tvChannel;

    private TextView deviceVer;

    private TextView phoneType;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_display_setting");
    }

    @Override
    protected void initView() {

        //SDK版本号
        sdkVersion = (TextView) findViewById(RUtil.id("tv_sdkversion"));
        // Fixed text, so it must be edited by hand to match the version label shown in
        // KefuFragment.
        sdkVersion.setText("ganwan_7477 3.0SDK 1.1.8");

        //设备号
        String deviceNumStr = SPUtil.get(getContext(), "UNIQUEID", DeviceUtil.getAndroidUniqueID(getContext()));
        deviceNum = (TextView) findViewById(RUtil.id("tv_devicenum"));
        // DeviceUtil's ID is passed as SPUtil.get's third argument, and Java evaluates it even
        // when a stored UNIQUEID exists. An empty result shows "default".
        setTextNotNull(deviceNum, deviceNumStr, "default");

        //广点通转化ID
        tvGDTUserActionSetID = (TextView) findViewById(RUtil.id("tv_gdtuseractionsetid"));

        //广点通转化密钥
        tvGDTAppKey = (TextView) findViewById(RUtil.id("tv_gdtappkey"));
        String gdtUserActionSetID = CacheHelper.getHelper().getGDTUserActionSetID();
        String gdtAppKey = CacheHelper.getHelper().getGDTAppKey();

        // Both ids come from CacheHelper, not from preferences. A missing or empty id shows
        // "default".
        setTextNotNull(tvGDTUserActionSetID, gdtUserActionSetID, "default");
        setTextNotNull(tvGDTAppKey, gdtAppKey, "default");
        // AppID
        appID = (TextView) findViewById(RUtil.id("tv_appid"));

        // AppKey
        appKey = (TextView) findViewById(RUtil.id("tv_appkey"));

        // platform
        platform = (TextView) findViewById(RUtil.id("tv_platform"));

        // tgkey
        tgKey = (TextView) findViewById(RUtil.id("tv_tgkey"));

        // 头条APPName
        TTAppName = (TextView) findViewById(RUtil.id("tv_ttappname"));

        // 头条APPID
        TTAppId = (TextView) findViewById(RUtil.id("tv_ttappid"));

        // 快手APPName
        KSAppName = (TextView) findViewById(RUtil.id("tv_ksappname"));

        // 快手APPID
        KSAppId = (TextView) findViewById(RUtil.id("tv_ksappid"));

        deviceOAID = (TextView) findViewById(RUtil.id("tv_deviceoaid"));

        // These preference values bypass setTextNotNull, so a missing value shows as blank text,
        // not "default".
        appID.setText(SPUtil.get(_mActivity, "7477_appid"));
        appKey.setText(SPUtil.get(_mActivity, "7477_appkey"));
        platform.setText(SPUtil.get(_mActivity, "7477_platform"));
        tgKey.setText(SPUtil.get(_mActivity, "7477_tgkey"));
        TTAppName.setText(SPUtil.get(_mActivity, "7477_TTAppName"));
        TTAppId.setText(SPUtil.get(_mActivity, "7477_TTAppId"));
        KSAppName.setText(SPUtil.get(_mActivity, "7477_KSAppName"));
        KSAppId.setText(SPUtil.get(_mActivity, "7477_KSAppId"));
        deviceOAID.setText(SPUtil.get(_mActivity, "DEVICE_OAID"));

        // UID
        uID = (TextView) findViewById(RUtil.id("tv_uid"));

        // UserName
        userName = (TextView) findViewById(RUtil.id("tv_username"));

        // CHANNELID
        tvChannel = (TextView) findViewById(RUtil.id("tv_channel"));

        uID.setText(SPUtil.get(_mActivity, "UID"));
        userName.setText(SPUtil.get(_mActivity, "USER_NAME"));

        // Read through AnalysisHelper, not from preferences like the other ids, and set without
        // the empty-value fallback.
        String channelID = AnalysisHelper.getInstance().getChannelID(_mActivity);
        tvChannel.setText(channelID);

        deviceVer = (TextView) findViewById(RUtil.id("tv_devicever"));

        resolution = (TextView) findViewById(RUtil.id("tv_resolution"));

        phoneType = (TextView) findViewById(RUtil.id("tv_phonetype"));


        // deviceVerStr always starts with "Android " and phoneTypeStr always contains a space, so
        // setTextNotNull's "default" branch never applies to either. The same holds for
        // resolution, which always contains " * ".
        String deviceVerStr = "Android " + Build.VERSION.RELEASE;
        setTextNotNull(deviceVer, deviceVerStr, "default");
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String phoneTypeStr = brand + " " + model;
        setTextNotNull(phoneType, phoneTypeStr, "default");
        String resolutionStr = getResolution(_mActivity);
        setTextNotNull(resolution, resolutionStr, "default");
    }

    /**
     * No click listener is registered in initView, so this method receives no clicks from this
     * screen's views.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Falls back when text is null or empty. For example, text null with default "default"
     * displays "default", and text "abc" displays "abc".
     */
    private void setTextNotNull(TextView textView, String text, String defaultValue) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultValue);
        }
    }

    /**
     * Joins the screen width and height from Util as "width * height". For example, 1080 and 2340
     * give "1080 * 2340".
     */
    public String getResolution(Context context) {
        int screenWidth = Util.getScreenWidth(context);
        int screenHeight = Util.getScreenHeight(context);
        return new StringBuilder().append(screenWidth).append(" * ").append(screenHeight).toString();
    }


}
