/*
 * Holds process-wide switches for third-party reporting. Four static flags are read back by the
 * if...Report getters, and channel marker strings are matched against the app's channel name.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

import com.lanrenia.welfaresdk.utils.ChannelUtil;

public class ThirdSupportUtil {

    public static String gdt = "sdk_gdtv1";
    public static String gdt_new = "sdk_gdtv2";

	public static String jrtt = "sdk_jrtt";// 今日头条
	public static String jrtt_channel = "sdk_jrtt_channel";// 今日头条--渠道号

	public static String ks = "sdk_kuaishouv1";// 快手
	public static String ql = "sdk_ql";

	/**
	 * Each flag starts false, so every getter reports false until the matching setter has run.
	 */
	private static boolean ifGDTSupport = false;
	private static boolean ifKSSupport = false;
	private static boolean ifTTSupport = false;
	private static boolean ifQLSupport = false;

	public static boolean ifGDTReport(Context context) {
		return ifGDTSupport;
	}

	public static boolean ifKSReport() {
		return ifKSSupport;
	}

	public static boolean ifTTReport() {
		return ifTTSupport;
	}
	
	public static boolean ifQLReport() {
		return ifQLSupport;
	}

	/**
	 * This is a substring match, so a channel such as "abc_sdk_jrtt_channel_2" returns true. The
	 * context is used only to read the channel name.
	 */
	public static boolean isTTChannelReport(Context context) {
		return ChannelUtil.getChannel(context).contains(jrtt_channel);
	}

	public static void setIfGDTSupport(boolean ifGDTSupport) {
		ThirdSupportUtil.ifGDTSupport = ifGDTSupport;
	}

	public static void setIfKSSupport(boolean ifKSSupport) {
		ThirdSupportUtil.ifKSSupport = ifKSSupport;
	}

	public static void setIfQLSupport(boolean ifQLSupport) {
		ThirdSupportUtil.ifQLSupport = ifQLSupport;
	}

	public static void setIfTTSupport(boolean ifTTSupport) {
		ThirdSupportUtil.ifTTSupport = ifTTSupport;
	}
}
