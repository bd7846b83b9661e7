/*
 * A static front end that game code calls to report device, account, role, version and payment
 * events. init (via onLauncherCreate) stores the OAID and SDK version and starts the role timer,
 * startWithConfigure stores the shared AnalyConfig and ConfigNotifier, and basicStatistics caches
 * device identifiers in SharedPreferences. Every report method first rejects an incomplete config,
 * then reads those cached identifiers and switches on mType to call InsideAgent, TpartyAnaly,
 * H5GameAgent or GlobalAgent. For E_7477_MGAME, role info is saved to a local database and a
 * counter in CacheUtil, and sent on some level-ups, by a five-minute timer or on exit.
 */
package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.data.Constants;
import com.lanrenia.sdk.analy.data.source.remote.GlobalAgent;
import com.lanrenia.sdk.analy.data.source.remote.H5GameAgent;
import com.lanrenia.sdk.analy.data.source.remote.InsideAgent;
import com.lanrenia.sdk.analy.data.source.remote.InsideCallback;
import com.lanrenia.sdk.analy.data.source.remote.TpartyAnaly;
import com.lanrenia.sdk.analy.db.CacheUtil;
import com.lanrenia.sdk.analy.db.DatabaseManger;
import com.lanrenia.sdk.analy.db.DbRole;
import com.lanrenia.sdk.analy.util.ChannelUtil;
import com.lanrenia.sdk.analy.util.DeviceUtil;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.NetWorkUtils;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyAgent {
    /**
     * Defaults that initEnviroment overwrites from manifest meta-data. A missing key yields the
     * four-letter string "null", because String.valueOf gets a null Object, so neither field is
     * ever Java null after a successful read.
     */
    public static String isTest = "1";
    public static String platform = "7477";

    public static String REG_DEFAULT = "0";
    public static String REG_ACCOUNT = "1";
    public static String REG_PHONE = "2";
    public static String REG_ONE_CLICK = "3";

    /**
     * Shared by every method and by the lifecycle callback. It stays null until
     * startWithConfigure, so until then checkConfig makes every report method return without doing
     * anything.
     */
    private static AnalyConfig mAnalyConfig;
    /**
     * Gets onFinish with code 0 both on failure and on success; only the message ("fail" or
     * "success") tells them apart.
     */
    private static ConfigNotifier mInitNotifier;
    public static final String TAG = "AnalyAgent";

    /**
     * Values for AnalyConfig.mType; each report method switches on them to pick a backend, and an
     * unknown value falls to a default that does nothing.
     */
    public final static int E_7477_MGAME = 101;
    public final static int E_TPARTY = 102;//第三方
    public final static int E_7477_H5GAME = 103;//h5
    public final static int E_GLOBAL = 104;

    /**
     * Source retention means this only lets lint check arguments annotated with it; nothing is
     * checked at runtime.
     */
    @IntDef({E_7477_MGAME, E_TPARTY, E_7477_H5GAME,E_GLOBAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EScenarioType {
    }


    /**
     * Set only after the manifest read succeeds, so after a NameNotFoundException the next init or
     * startWithConfigure call tries again.
     */
    public static boolean isEnviromentInit = false;

    /**
     * 初始化环境变量
     *
     * @param ctx 上下文
     */
    public static void initEnviroment(Context ctx) {
        // Reads manifest meta-data for the package; Bundle.EMPTY stands in when no meta-data is
        // declared, so the two get calls below never run on null.
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData != null ? appInfo.metaData : Bundle.EMPTY;
            isTest = String.valueOf(metaData.get("yxkj_test"));
            platform = String.valueOf(metaData.get("yxkj_platform"));
            // Constants.reset runs after isTest and platform are updated, so it sees the values
            // just read.
            Constants.reset();
            // When reached from init or from startWithConfigure before the config is stored,
            // mAnalyConfig is still null and basicStatistics returns at once without notifying
            // anyone.
            basicStatistics();
            isEnviromentInit = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "initEnviroment Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * 启动器启动时调用
     *
     * @param ctx
     */
    public static void onLauncherCreate(Context ctx,boolean isDebug, String  OAID, String sdkVersionCode, String sdkVersionName) {
        // Only delegates to init; meant to run once at launch, before startWithConfigure, so the
        // OAID is in preferences when the device report reads it.
        init(ctx, isDebug,  OAID, sdkVersionCode, sdkVersionName);
    }

    /**
     * Order matters: the environment is loaded first, then logging is set up, then preferences are
     * written, and the timer starts last.
     */
    private static void init(Context ctx,boolean isDebug, String  OAID, String sdkVersionCode, String sdkVersionName) {
        if (!isEnviromentInit) {
            initEnviroment(ctx);
        }
        Logger.TAG = Config.IDENTIFY;
        // Level 2 when Config.DEBUG is true, 4 otherwise; setDeubg applies the same mapping later.
        Logger.setLogLevel(Config.DEBUG ? 2 : 4);
        Logger.i("AnalyAgent SDK \nversionCode:2109\nversionName:2.1.9");
        Logger.i("AnalyAgent Log Level:" + Logger.getLogLevel());

        // The preferences name is set before the saves below, which come after it in this method.
        SPUtil.PREFSNAME = "YXKJ_CPS_PREFS";
        // A null OAID is stored as "", matching the "" default that every later read of this key
        // uses.
        SPUtil.save(ctx, "YXKJ_DEVICE_OAID",  OAID == null ? "" : OAID);
        SPUtil.save(ctx, "SPKEY_SDK_VERSIONCODE", sdkVersionCode);
        SPUtil.save(ctx, "SPKEY_SDK_VERSIONNAME", sdkVersionName);
        Log.i("????", OAID == null ? "" : OAID);
        LogUtils.initLog(isDebug, ctx, "YXKJ-CPS");


        //每五分钟定时上传游戏内角色信息
        regularlySubmit();

    }

    /**
     * 跟踪前台的Activity，作为SDK使用的上下文
     *
     * @param application 应用
     */
    public static void initApplication(Application application) {
        // Only onActivityResumed does work; every other callback is empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity mActivity) {
                // Before startWithConfigure there is no config, so resumed activities are ignored;
                // afterwards both mActivity and mCxt follow the latest resumed Activity, and later
                // calls use that context.
                if (AnalyAgent.mAnalyConfig != null) {
                    AnalyAgent.mAnalyConfig.mActivity = mActivity;
                    AnalyAgent.mAnalyConfig.mCxt = mActivity;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Public mutable holder read by every backend call; the private no-argument constructor leaves
     * only the constructors below for code outside this class.
     */
    public static class AnalyConfig{
        private AnalyConfig() {
        }
        public Activity mActivity = null;
        public android.support.v4.app.Fragment mFragment;
        public Context mCxt;

        public String mAppID = null;
        public String mTGkey = null;
        public String mChannelID = null;
        public int mType = E_7477_MGAME;
        public boolean mIsCrashEnable = true;
        public String mArea = null;

        /**
         * Shortcut: the channel ID comes from getChannelID(context) and crash reporting is on.
         */
        public AnalyConfig(Activity context, String appID, String TGKey, int type, int scenario) {
            this(context, appID, TGKey, getChannelID(context), type, scenario, true);
        }

        public AnalyConfig(Activity context, String appID, String TGKey, int type, int scenario, boolean isCrashEnable) {
            this(context, appID, TGKey, getChannelID(context), type, scenario, isCrashEnable);
        }

        /**
         * Main Activity constructor; the other Activity constructors end here, and mFragment stays
         * null on this path.
         */
        public AnalyConfig(Activity context, String appID, String TGKey, String channelID, int type, int scenario, boolean isCrashEnable) {
            this.mCxt = context;
            mActivity = context;
            mAppID = appID;
            mTGkey = TGKey;
            mChannelID = channelID;
            mType = type;
            mIsCrashEnable = isCrashEnable;
            // getCountry gives the region code of the current locale, e.g. "US" for en_US, or ""
            // when the locale has no region; GlobalAgent.register receives it.
            mArea = mCxt.getResources().getConfiguration().locale.getCountry();
            // An empty channel ID passed in by the caller is replaced by the one from ChannelUtil,
            // so checkConfig can still pass.
            if (TextUtils.isEmpty(channelID)) {
                mChannelID = getChannelID(mCxt);
            }
        }

        public AnalyConfig(android.support.v4.app.Fragment fragment, String appID, String TGKey, int type, int scenario) {
            // Fragment shortcut; the channel ID is looked up before the main constructor runs, so
            // the fragment must already have a context.
            this(fragment, appID, TGKey, getChannelID(fragment.getContext()), type, scenario, true);
        }

        public AnalyConfig(android.support.v4.app.Fragment fragment, String appID, String TGKey, int type, int scenario, boolean isCrashEnable) {
            this(fragment, appID, TGKey, getChannelID(fragment.getContext()), type, scenario, isCrashEnable);
        }

        /**
         * Main Fragment constructor. mActivity stays null and mCxt comes from
         * fragment.getContext(), which Android returns as null for an unattached fragment, so the
         * getResources call below needs the fragment to be attached.
         */
        public AnalyConfig(android.support.v4.app.Fragment fragment, String appID, String TGKey, String channelID, int type, int scenario, boolean isCrashEnable) {
            this.mCxt = fragment.getContext();
            mFragment = fragment;
            mAppID = appID;
            mTGkey = TGKey;
            mChannelID = channelID;
            mType = type;
            mIsCrashEnable = isCrashEnable;
            mArea = mCxt.getResources().getConfiguration().locale.getCountry();
            if (TextUtils.isEmpty(channelID)) {
                mChannelID = getChannelID(mCxt);
            }
        }
    }

    /**
     * 初始化时调用
     *
     * @param ctx          上下文
     * @param config       配置
     * @param initNotifier 初始化结果回调
     */
    public static void startWithConfigure(Context ctx, AnalyConfig config, ConfigNotifier initNotifier) {
        // Loads the environment if init was skipped; any device report triggered in there returns
        // early because no config is stored yet.
        if (!isEnviromentInit) {
            initEnviroment(ctx);
        }
        if (config == null) {
            throw new NullPointerException("AnalyConfig is null");
        }
        // Stored before validation, so even a config that fails checkConfig stays readable through
        // getAnalyConfig.
        mAnalyConfig = config;
        mInitNotifier = initNotifier;
        // checkConfig returns true for an unusable config, so true means failure; initNotifier
        // must be non-null in both outcomes.
        if (checkConfig()) {
            mInitNotifier.onFinish(0, "fail");
            return;
        }
        // A valid config leads on to the device report, which calls onFinish(0, "success").
        basicStatistics();
    }

    /**
     * 收集设备信息
     */
    public static void basicStatistics() {

        // Returns without calling the notifier when the config is unusable, so a caller that only
        // waits for onFinish gets no answer.
        if (checkConfig()) {
            return;
        }
        // Gathers device identifiers and writes them under fixed keys; getUUID and the other
        // getters below read these keys, so report methods that need a UUID do nothing until this
        // has run once.
        String mDeviceUUID = DeviceUtil.getAndroidUniqueID(mAnalyConfig.mCxt);
        String mDeviceIMEI = DeviceUtil.getDeviceId(mAnalyConfig.mCxt);
        String mDeviceMac = DeviceUtil.getMacAddress(mAnalyConfig.mCxt);
        String mDeviceAndroidId = DeviceUtil.getAndroidId(mAnalyConfig.mCxt);
        String mDeviceIP = NetWorkUtils.getIP(mAnalyConfig.mCxt);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_UUID", mDeviceUUID);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_IMEI", mDeviceIMEI);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_MAC", mDeviceMac);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_ANDROIDID", mDeviceAndroidId);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_IP", mDeviceIP);
        // Read from preferences written by init, so it is "" if init never ran.
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        // Each scenario gets its own device report; E_TPARTY also sends the app's version code and
        // name from Util.
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().device(mAnalyConfig, mDeviceUUID, mDeviceIMEI, mDeviceMac,
                        mDeviceAndroidId, mDeviceOAID);
                break;
            case E_TPARTY:
                TpartyAnaly.getInstance().device(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        mDeviceUUID, mAnalyConfig.mChannelID, mDeviceIMEI, mDeviceMac, mDeviceAndroidId);
                TpartyAnaly.getInstance().version(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        mDeviceUUID, mAnalyConfig.mChannelID, Util.getVersionCode(mAnalyConfig.mCxt), Util.getVersionName(mAnalyConfig.mCxt));
                break;
            case E_7477_H5GAME:
                H5GameAgent.getInstance().device(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        mDeviceUUID, mAnalyConfig.mChannelID, mDeviceIMEI, mDeviceMac, mDeviceAndroidId,mDeviceOAID);
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().device(mAnalyConfig, mDeviceUUID, mDeviceIMEI, mDeviceMac,
                        mDeviceAndroidId,mDeviceIP);
                break;
            default:
                break;
        }
        //设备信息上报完成即视为初始化完成
        mInitNotifier.onFinish(0, "success");
    }

    /**
     * True when the config is missing or any of app ID, TG key or channel ID is null or empty;
     * callers treat true as a reason to stop.
     */
    private static boolean checkConfig() {
        return mAnalyConfig == null || TextUtils.isEmpty(mAnalyConfig.mAppID) ||
                TextUtils.isEmpty(mAnalyConfig.mTGkey) || TextUtils.isEmpty(mAnalyConfig.mChannelID);
    }

    /**
     * 激活时调用
     *
     * @param mID       手机号或账号
     * @param mPassword 密码
     */
    public static void onActive(String mID, String mPassword) {
        // Activation goes to InsideAgent.register with a fixed invite code "0" for E_7477_MGAME,
        // or to GlobalAgent.active with login type "1"; other types do nothing.
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        // An empty UUID means basicStatistics has not saved one yet, so nothing is sent.
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().register(mAnalyConfig, mDeviceUUID, mID, mPassword, mDeviceOAID, "0");
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().active(mAnalyConfig, mDeviceUUID, mID, mPassword, "1", mDeviceIP);
                break;
            default:
                break;
        }
    }

    /**
     * Email activation only applies to E_GLOBAL and uses type "2" where onActive uses "1".
     */
    public static void onActiveWithEmail( String mID, String mPassword) {
        if (checkConfig()){
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }

        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().active(mAnalyConfig, mDeviceUUID, mID, mPassword, "2",mDeviceIP);
                break;
            default:
                break;
        }
    }
    /////////////////////////计时提交setGameRoleInfo信息相关[begin]/////////////////////////////////
    private static int levelFlag = 0;
    /**
     * Created once by regularlySubmit; a non-null value stops a second timer from starting.
     */
    private static Timer mSubmitTimer;

    private static DbRole getRoleInfoFromDb() {

        // Reads the role saved through submitToDb; uses mAnalyConfig.mCxt, so callers must have
        // passed checkConfig.
        return DatabaseManger.getInstance(mAnalyConfig.mCxt).getRole();
    }

    /**
     * Same class lock as setGameRoleInfo and the timer task. The test skips only a cached counter
     * of 0 (or another value below -1): 0 means nothing has been saved since the last submit, and
     * -1 means there is no cached counter.
     */
    private static synchronized void exitSubmitData() {
        if (getLevel() > 0 || getLevel() == -1) {
            getDbInfoAndSubmitToServer();
        }
    }

    /**
     * Rebuilds a RoleInfoBean from the stored row so the upload matches the direct path; with no
     * stored role nothing is sent.
     */
    private static void getDbInfoAndSubmitToServer() {
        DbRole role = getRoleInfoFromDb();
        if (role != null) {
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setSid(role.getSid());
            roleInfoBean.setCreateRoleTime(role.getCreateRoleTime());
            roleInfoBean.setRoleId(role.getRoleId());
            roleInfoBean.setRoleLevel(role.getRoleLevel());
            roleInfoBean.setRoleName(role.getRoleName());
            roleInfoBean.setsName(role.getsName());
            roleInfoBean.setsStartTime(role.getsStartTime());
            roleInfoBean.setUid(role.getUid());
            roleInfoBean.setUsername(role.getUsername());
            roleInfoBean.setVipLevel(role.getVipLevel());

            submitToServer(role.getUid(), role.getUsername(), role.getSid(), role.getRole(), role.getLevel(), role.getVipLevel(), roleInfoBean);
        }
    }

    /**
     * Resets the counter and its cached copy before sending, so the timer and exit paths see 0 and
     * skip until setGameRoleInfo runs again.
     */
    private static void submitToServer(String uid, String username, String sid, String role, String level, String vipLevel, RoleInfoBean roleInfoBean) {
        levelFlag = 0;
        CacheUtil.put("level_flag", levelFlag);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        InsideAgent.getInstance().roleInfo(mAnalyConfig, uid, username, sid, role, level, vipLevel, mDeviceOAID, roleInfoBean);
    }

    private static void submitToDb(DbRole dbRole) {
        // Saved through saveOrUpdate, which getRole later reads back for timed and exit uploads.
        DatabaseManger.getInstance(mAnalyConfig.mCxt).saveOrUpdate(dbRole);
    }

    /**
     * 角色变化状态或等级提升时调用
     *
     * @param uid      用户ID
     * @param username 用户名称
     * @param sid      区服ID
     * @param sName    区服名称
     * @param role     角色名称
     * @param level    角色的游戏等级
     * @param vipLevel 角色的vip等级
     * @param roleInfoBean 角色信息
     */
    public static synchronized void setGameRoleInfo(String uid, String username, String sid, String sName,
                                       String role, String level, String vipLevel, RoleInfoBean roleInfoBean) {
        // For E_7477_MGAME, roleInfoBean is dereferenced when the counter is cached and level is
        // parsed with Integer.parseInt, so a non-numeric level throws NumberFormatException after
        // the row is saved but before the counter is cached.
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }


        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                // The counter goes up before getLevel is read, but the cache is only updated at
                // the end of this case, so getLevel still shows the previous call's value.
                levelFlag++;
                // -1 means there is no cached counter (first call, or after CacheUtil.clear in
                // onExitApp), so the role is sent at once without being saved to the database.
                if (getLevel() != -1) {
                    DbRole dbRole = new DbRole();
                    dbRole.setLevel(level);
                    dbRole.setUid(uid);
                    dbRole.setUsername(username);
                    dbRole.setSid(sid);
                    dbRole.setRole(role);
                    dbRole.setTime(System.currentTimeMillis() + "");
                    dbRole.setVipLevel(vipLevel);
                    dbRole.setRoleId(roleInfoBean.getRoleId());
                    dbRole.setRoleName(roleInfoBean.getRoleName());
                    dbRole.setRoleLevel(roleInfoBean.getRoleLevel());
                    dbRole.setCreateRoleTime(roleInfoBean.getCreateRoleTime());
                    dbRole.setsName(roleInfoBean.getsName());
                    dbRole.setsStartTime(roleInfoBean.getsStartTime());
                    submitToDb(dbRole);
                    int roleLevel = Integer.parseInt(level);
                    // Trace from a fresh cache: call 1 sends and caches 0; calls 2 to 6 cache 1 to
                    // 5; call 7 sees getLevel()==5, sends and caches 0 again. A level such as "10"
                    // also sends because 10 % 5 == 0, while "7" does not.
                    if (getLevel() == 5 || roleLevel % 5 == 0) {
                        submitToServer(uid, username, sid, role, level, vipLevel, roleInfoBean);
                    }
                } else {
                    submitToServer(uid, username, sid, role, level, vipLevel, roleInfoBean);
                }
                // Caches the updated counter (0 if submitToServer just ran) for the next call, the
                // timer and exitSubmitData.
                CacheUtil.put("level_flag", levelFlag);
                break;
            case E_TPARTY:
                // Third-party roles are sent on every call with no local caching; sName is not
                // passed.
                TpartyAnaly.getInstance().roleInfo(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        uid, username, sid, role, level, vipLevel);
                break;
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                // Global roles are sent on every call and include the server name and the cached
                // device IP.
                GlobalAgent.getInstance().roleInfo(mAnalyConfig, uid, username, sid, sName, role, level,mDeviceIP, vipLevel);
                break;
            default:
                break;
        }
    }


    /**
     * Changes Config.DEBUG and the Logger level at runtime; the LogUtils setup from init is not
     * touched.
     */
    public static void setDeubg(boolean istest) {
        Config.DEBUG = istest;
        Logger.setLogLevel(Config.DEBUG ? 2 : 4);
    }

    /**
     * Sends the game's version; only E_7477_MGAME and E_GLOBAL act, and the OAID is only passed to
     * InsideAgent.
     */
    public static void versionInfo(int versionCode, String versionName) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().version(mAnalyConfig, mDeviceUUID, versionCode, versionName, mDeviceOAID);
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().versionInfo(mAnalyConfig, mDeviceUUID, versionCode, versionName, mDeviceIP);
                break;
            default:
                break;
        }

    }

    /**
     * 这个是动态注册时使用的接口
     *
     * @param mID          用户id或用户名
     * @param mPassword    密码
     * @param inviteCode   邀请码
     */
    public static void onRegister(String mID, String mPassword, String inviteCode) {
        // The same InsideAgent.register call as onActive, but with the caller's invite code in
        // place of "0".
        if (checkConfig()) {
            return;
        }

        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:

                InsideAgent.getInstance().register(mAnalyConfig, mDeviceUUID, mID, mPassword, mDeviceOAID, inviteCode);
                break;
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                // Type "1" marks account registration and onRegisterWithEmail uses "2"; both send
                // the locale country stored in mArea.
                GlobalAgent.getInstance().register(mAnalyConfig, mDeviceUUID, mID, mPassword, "1", mAnalyConfig.mArea,mDeviceIP);
                break;
            default:
                break;
        }

    }

    /**
     * Email registration only applies to E_GLOBAL.
     */
    public static void onRegisterWithEmail(String mID, String mPassword) {
        if (checkConfig()) {
            return;
        }

        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().register(mAnalyConfig, mDeviceUUID, mID, mPassword, "2", mAnalyConfig.mArea,mDeviceIP);
                break;
            default:
                break;
        }
    }

    /**
     * 脱机登录使用
     */
    public static void onLoginByDevice(String mID, String mPassword) {
        // Device-based login only applies to E_7477_MGAME.
        if (checkConfig()) {
            return;
        }

        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByDevice(mAnalyConfig, mDeviceUUID, mID, mPassword, mDeviceOAID);
                break;
            default:
                break;
        }
    }


    /**
     * Guest login: InsideAgent gets the OAID, while GlobalAgent gets the cached IP instead.
     */
    public static void onTourist(String mUID, String mSessionID) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByTourist(mAnalyConfig, mDeviceUUID, mUID, mSessionID,mDeviceOAID);
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().rgtByTourist(mAnalyConfig, mDeviceUUID,mUID,mSessionID,mDeviceIP);
                break;
            default:
                break;
        }
    }

    /**
     * 进入游戏时调用，不检查设备UUID
     */
    public static void onEnterGame(String mUID, String mSessionID, InsideCallback callback) {
        // Has no mType switch and no UUID check, so InsideAgent.enterGame is called for every
        // scenario, even with an empty UUID; the callback goes straight to InsideAgent.
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        InsideAgent.getInstance().enterGame(mAnalyConfig, mDeviceUUID, mUID, mSessionID, mDeviceOAID, callback);
    }


    /**
     * 上报自定义事件
     */
    public static void onEventReport(String eventName) {
        // Custom events are only sent for E_7477_MGAME.
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().eventReport(mAnalyConfig, mDeviceUUID, eventName);
                break;
            default:
                break;
        }
    }

    /**
     * 注销登录时调用
     *
     * @param uid      用户id
     * @param username 用户名称
     */
    public static void onLogout(String uid, String username) {
        // Logout for each scenario except E_7477_H5GAME; unlike onExitApp, it leaves the cached
        // role state as it is.
        if (checkConfig()) {
            return;
        }

        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().logout(mAnalyConfig, mDeviceUUID, uid, username, mDeviceOAID);
                break;
            case E_TPARTY:
                TpartyAnaly.getInstance().logout(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        mDeviceUUID, mAnalyConfig.mChannelID, uid, username);
                break;
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().logout(mAnalyConfig, mDeviceUUID, uid, username,mDeviceIP);
                break;
            default:
                break;
        }
    }

    /**
     * 退出游戏时调用，先提交缓存的角色信息
     *
     * @param uid      用户id
     * @param username 用户名称
     */
    public static void onExitApp(String uid, String username) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                // Flushes the saved role before CacheUtil.clear. After a clear, getLevel returns
                // -1, so the next setGameRoleInfo sends at once instead of counting.
                exitSubmitData();
                CacheUtil.clear();
                InsideAgent.getInstance().logout(mAnalyConfig, mDeviceUUID, uid, username, mDeviceOAID);

                break;
            case E_TPARTY:
                TpartyAnaly.getInstance().logout(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        mDeviceUUID, mAnalyConfig.mChannelID, uid, username);
                break;
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().logout(mAnalyConfig, mDeviceUUID, uid, username,mDeviceIP);
                break;
            default:
                break;
        }

    }

    /**
     * 普通登录
     *
     * @param mID       用户id或用户名
     * @param mPassword 密码
     */
    public static void onLogin(String mID, String mPassword) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        // Account login; E_GLOBAL sends type "1", matching the other "1"/"2" account and email
        // codes.
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().login(mAnalyConfig, mDeviceUUID, mID, mPassword, mDeviceOAID);
                break;
            case E_TPARTY:
                TpartyAnaly.getInstance().login(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        mDeviceUUID, mAnalyConfig.mChannelID, mID, mPassword);
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, mDeviceUUID, mID, mPassword, "1",mDeviceIP);
                break;
            default:
                break;
        }
    }

    /**
     * The email, Facebook and Google variants differ only in the login type sent to GlobalAgent
     * ("2", "facebook", "google"); for every other mType they do nothing.
     */
    public static void onLoginWithEmail(String mID, String mPassword) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, mDeviceUUID, mID, mPassword, "2",mDeviceIP);
                break;
            default:
                break;
        }
    }

    public static void onLoginWithFacebook(String mID, String mPassword) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, mDeviceUUID, mID, mPassword, "facebook",mDeviceIP);
                break;
            default:
                break;
        }
    }

    public static void onLoginWithGoogle(String mID, String mPassword) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, mDeviceUUID, mID, mPassword, "google",mDeviceIP);
                break;
            default:
                break;
        }
    }

    /**
     * Phone login only applies to E_7477_MGAME.
     */
    public static void onLoginWithPhone(String mID, String mPassword) {
        if (checkConfig()) {
            return;
        }
        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByPhone(mAnalyConfig, mDeviceUUID, mID, mPassword, mDeviceOAID);
                break;
            default:
                break;
        }
    }

    public static void onPause(Context ctx) {
    }

    public static void onResume(Context ctx) {
    }

    public static void onDestroy(Activity ctx) {
        ctx.isTaskRoot();
    }

    /**
     * @param areaCode
     * @param user_name
     * @param orderId      充值订单id
     * @param currencyCode 货币代码
     * @param coinNumber   购买货币数量
     */
    public static void onPayment(String areaCode, String user_name, String cp_id,
                                 String uid, String orderId, String currencyCode, String coinNumber, String goods_name,
                                 RoleInfoBean roleInfoBean) {
        // currencyCode, coinNumber, goods_name and uid are only sent for E_GLOBAL; InsideAgent
        // instead gets the OAID and roleInfoBean.
        if (checkConfig()) {
            return;
        }

        String mDeviceUUID = getUUID(mAnalyConfig.mCxt);
        String mDeviceIP = getDeviceIp(mAnalyConfig.mCxt);
        String mDeviceOAID = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID","");
        if (TextUtils.isEmpty(mDeviceUUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().payment(mAnalyConfig, mDeviceUUID, areaCode, user_name, cp_id, orderId, mDeviceOAID, roleInfoBean);
                break;
            case E_TPARTY:
                TpartyAnaly.getInstance().payment(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        mDeviceUUID, mAnalyConfig.mChannelID, areaCode, user_name, cp_id, orderId);
                break;
            case E_7477_H5GAME:
                //暂不支持
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().payment(mAnalyConfig, mDeviceUUID, areaCode, user_name, cp_id, uid,
                        orderId, currencyCode, coinNumber, goods_name, mDeviceIP);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live shared instance, so changes made through it affect every later report.
     */
    public static AnalyConfig getAnalyConfig() {
        return mAnalyConfig;
    }

    public static ConfigNotifier getInitNotifier() {
        return mInitNotifier;
    }

    /**
     * These getters read values cached by basicStatistics and return "" until it has run.
     */
    public static String getIMEI(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_IMEI","");
    }

    public static String getMac(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_MAC","");
    }

    public static String getAndroidId(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_ANDROIDID","");
    }

    public static String getUUID(Context ctx) {
        return SPUtil.get(ctx, "YXKJ_DEVICE_UUID","");
    }

    public static String getDeviceIp(Context ctx) {
        // Unlike the getters above, this uses the SPUtil.get overload without a default.
        return SPUtil.get(ctx, "YXKJ_DEVICE_IP");
    }

    ///////////   渠道ID
    public static String getChannelID(Context activity) {
        // Falls back to Config.getDefaultChannel() when ChannelUtil finds no channel for the app.
        return ChannelUtil.getChannel(activity, Config.getDefaultChannel());
    }

    /**
     * First run comes five minutes after init, then every 5 * 60 * 1000 = 300000 ms, on the
     * Timer's own thread. The timer is never cancelled, and later calls to init reuse it.
     * Ticks that come before startWithConfigure has set a usable config are skipped.
     */
    private static void regularlySubmit() {
        // init can run more than once; this guard keeps a single timer and a single task.
        if (mSubmitTimer != null) {
            return;
        }
        mSubmitTimer = new Timer();
        mSubmitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks the class, as the synchronized static methods do, so a tick cannot
                // interleave with setGameRoleInfo or exitSubmitData while they change the counter.
                synchronized (AnalyAgent.class) {
                    if (checkConfig()) {
                        return;
                    }
                    // Same test as exitSubmitData: a cached counter of 0 means nothing new since
                    // the last submit, so the tick sends nothing.
                    if (getLevel() > 0 || getLevel() == -1) {
                        getDbInfoAndSubmitToServer();
                    }
                }
            }
        }, 5 * 60 * 1000, 5 * 60 * 1000);
    }


    /**
     * Returns the cached counter, or -1 when nothing is cached or the value is not an Integer; 0
     * means a submit has just happened.
     */
    public static int getLevel() {
        Object level = CacheUtil.get("level_flag");
        if (level == null) {
            return -1;
        }
        if (level instanceof Integer) {
            return (int) level;
        }

        return -1;
    }
    /////////////////////////计时提交setGameRoleInfo信息相关[end]/////////////////////////////////
}
