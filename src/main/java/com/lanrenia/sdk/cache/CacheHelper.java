/*
 * Holds the SDK's process-wide session state in one lazily created singleton: context and current
 * activity, login and auth strings, feature flags, game role data and the beans fetched for the
 * welfare screens. Because it extends Subject, most welfare-data setters tell registered observers
 * about each change, passing an integer code for the changed field, or no code when the new value
 * is null. The user, status and app-info getters create an empty bean on first access, so callers
 * get defaults instead of null. The account and auth setters keep their strings in step with the
 * cached user bean.
 */
package com.lanrenia.sdk.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.InviteCodeBean;
import com.lanrenia.sdk.net.bean.InviteInfo;
import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.bean.RewardBean;
import com.lanrenia.sdk.net.bean.RewardListBean;
import com.lanrenia.sdk.net.bean.RewardWithdrawalBean;
import com.lanrenia.sdk.net.bean.SendLogBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.ui.observer.Subject;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;

import java.util.List;

/**
 * @describe：app 所有变量 工具类
 */

public class CacheHelper extends Subject {

    /**
     * Only replaced by non-null values, so a null passed to the setter keeps the earlier context.
     */
    private Context applicationContext;
    private Activity currentActivity;
    /**
     * Starts true, so login is allowed until setCanLogin(false) is called.
     */
    private boolean canLogin = true;
    private boolean isInit;
    /**
     * Volatile so the double-checked locking in getHelper hands other threads a fully constructed
     * instance.
     */
    private static volatile CacheHelper helper;

    private LoginResult loginResult;

    /**
     * Starts empty rather than null; the setter mirrors each new value into the cached user bean.
     */
    private String currentLoginAccount = "";//当前账号
    private String currentAuth = "";//token 登陆授权
    private boolean isReportGameInfo = false;//是否可以上传游戏信息

    private GameRoleInfo gameRoleInfo;
    /**
     * Static and built with the no-argument Handler constructor, so it binds to the Looper of
     * whichever thread first initializes this class, usually the first getHelper caller; that
     * thread must have a Looper or the constructor throws.
     */
    private static Handler gobalHandler = new Handler();

    private boolean ifShowAss;//是否显示悬浮窗
    private boolean ifTTSupport;//是否支持今日头条广告
    private boolean ifQLSupport;//是否支持奇乐广告
    private boolean ifKSSupport;//是否支持快手广告
    private boolean ifGDTSupport;//是否支持广点通广告

    private AppInitParams appInitParams;
    private boolean updateNeed = false;//是否需要更新

    private String GDTUserActionSetID = "";
    private String GDTAppKey = "";

    private AppInfoBean mAppInfoBean;//app信息
    private UserInfo mUserInfo;//用户信息
    private StatusBean mStatusBean;//状态信息

    private WelfareInfoBean welfareInfo;//赚钱数据
    private RedPacketPublishBean mRedPacketPublishBean;//今日 红包数据
    private List<RedPacketTask> levelTask;//今日 等级任务 数据
    private List<RedPacketTask> payTask;//今日 充值任务 数据
    private List<RedPacketTask> inviteTask;//今日 邀请任务 数据
    private List<MoneyLog> moneyLog;//金额记录
    private List<InviteInfo> inviteInfo;//邀请信息
    private InviteCodeBean inviteCodeInfo;//邀请码信息
    private RewardWithdrawalBean withdrawalBean;//提现配置信息
    private List<RewardBean> rewardBeanList;//红包记录
    private RewardListBean rewardListBean;//红包记录
    private UpdateBean updateBean;

    private SendLogBean sendLogBean;


    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static  CacheHelper getHelper() {
        if (helper == null) {
            synchronized ( CacheHelper.class) {
                if (helper == null) {
                    helper = new  CacheHelper();
                }
            }
        }
        return helper;
    }


    /**
     * Goes through getmStatusBean, so before any status is stored it reads a freshly created
     * default StatusBean instead of throwing.
     */
    public boolean isOpenAntiAddiction() {
        return getHelper().getmStatusBean().getAddiction_switch();
    }

    public boolean isAdult() {
        // True only when is_limit is exactly 4; every other value counts as not adult.
        return getHelper().getmUserInfo().getIs_limit() == 4;
    }

    public boolean isRealName() {
        return getHelper().getmUserInfo().isRealName();
    }


    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isCanLogin() {
        return canLogin;
    }

    public void setCanLogin(boolean hasAuth) {
        this.canLogin = hasAuth;
    }


    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        if (applicationContext != null) {
            this.applicationContext = applicationContext;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    /**
     * Also writes the account into the user bean when one exists; it does not create the bean, so
     * a name set before any user bean exists is kept only here.
     */
    public void setCurrentLoginAccount(String currentAccount) {
        this.currentLoginAccount = currentAccount;
        if (mUserInfo!=null) {
            mUserInfo.setUsername(currentAccount);
        }
    }

    public String getCurrentAuth() {
        return currentAuth;
    }

    /**
     * The final assignment stores the argument whatever it is, so an empty or null token does
     * replace the current one; the value is then copied into the user bean when one exists.
     */
    public void setCurrentAuth(String currentAuth) {
        if (!TextUtils.isEmpty(currentAuth)) {
            this.currentAuth = currentAuth;
        }
        this.currentAuth = currentAuth;
        if (mUserInfo!=null) {
            mUserInfo.setAuth(currentAuth);
        }
    }

    public AppInitParams getAppInitParams() {
        return appInitParams;
    }

    public void setAppInitParams(AppInitParams appInitParams) {
        this.appInitParams = appInitParams;
    }

    public boolean isIfShowAss() {
        return ifShowAss;
    }

    public void setIfShowAss(boolean ifShowAss) {
        this.ifShowAss = ifShowAss;
    }


    public boolean isIfTTSupport() {
        return ifTTSupport;
    }

    public void setIfTTSupport(boolean ifTTSupport) {
        this.ifTTSupport = ifTTSupport;
    }

    public boolean isIfQLSupport() {
        return ifQLSupport;
    }

    public void setIfQLSupport(boolean ifQLSupport) {
        this.ifQLSupport = ifQLSupport;
    }

    public boolean isIfKSSupport() {
        return ifKSSupport;
    }

    public void setIfKSSupport(boolean ifKSSupport) {
        this.ifKSSupport = ifKSSupport;
    }

    public boolean isIfGDTSupport() {
        return ifGDTSupport;
    }

    public void setIfGDTSupport(boolean ifGDTSupport) {
        this.ifGDTSupport = ifGDTSupport;
    }

    public boolean isReportGameInfo() {
        return isReportGameInfo;
    }

    public void setReportGameInfo(boolean reportGameInfo) {
        isReportGameInfo = reportGameInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    public boolean isUpdateNeed() {
        return updateNeed;
    }

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * One-way flag: nothing in this class sets updateNeed back to false.
     */
    public void needUpdate() {
        this.updateNeed = true;
    }

    /**
     * Returns the one static handler, so every caller posts to the same thread's queue.
     */
    public Handler getHandler() {
        return gobalHandler;
    }

    public RedPacketPublishBean getmRedPacketPublishBean() {
        return mRedPacketPublishBean;
    }

    /**
     * Observers get code 1 for a non-null red packet bean and the code-less notification for null;
     * the other notifying setters follow the same pattern with codes 2 to 10 and 12, one per
     * field.
     */
    public void setmRedPacketPublishBean(RedPacketPublishBean mRedPacketPublishBean) {
        this.mRedPacketPublishBean = mRedPacketPublishBean;
        if (mRedPacketPublishBean == null) {
            notifyObserver();
        } else {
            notifyObserver(1);
        }
    }

    public List<RedPacketTask> getLevelTask() {
        return levelTask;
    }

    public void setLevelTask(List<RedPacketTask> levelTask) {
        this.levelTask = levelTask;
        if (levelTask == null) {
            notifyObserver();
        } else {
            notifyObserver(2);
        }

    }
    /**
     * Lazily creates an empty UserInfo, so this never returns null; that stored empty bean then
     * receives later account and auth writes.
     */
    public UserInfo getmUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    /**
     * The argument is dereferenced, so it must be non-null. Only non-empty auth and username are
     * copied into the session strings; empty ones leave the earlier session values unchanged.
     * Since the bean is stored first, the setters' write-back into the user bean only rewrites the
     * same values.
     */
    public void setmUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
        if (!TextUtils.isEmpty(mUserInfo.getAuth())) {
            setCurrentAuth(mUserInfo.getAuth());
        }
        if (!TextUtils.isEmpty(mUserInfo.getUsername())) {
            setCurrentLoginAccount(mUserInfo.getUsername());
        }
    }

    public WelfareInfoBean getWelfareInfo() {
        return welfareInfo;
    }

    public void setWelfareInfo(WelfareInfoBean welfareInfo) {
        this.welfareInfo = welfareInfo;
        if (welfareInfo == null) {
            notifyObserver();
        } else {
            notifyObserver(3);
        }
    }

    /**
     * Same lazy default as getmUserInfo; a null passed to setmStatusBean is replaced by a new
     * empty bean on the next read.
     */
    public StatusBean getmStatusBean() {
        if (mStatusBean == null) mStatusBean = new StatusBean();
        return mStatusBean;
    }

    public void setmStatusBean(StatusBean mStatusBean) {
        this.mStatusBean = mStatusBean;
    }


    public List<RedPacketTask> getPayTask() {
        return payTask;
    }

    public void setPayTask(List<RedPacketTask> payTask) {
        this.payTask = payTask;
        if (payTask == null) {
            notifyObserver();
        } else {
            notifyObserver(5);
        }
    }



    public List<MoneyLog> getMoneyLog() {
        return moneyLog;
    }

    /**
     * Code 7 here and 6 for invite info: the codes do not follow field order, so observers must
     * match on the numbers exactly as written.
     */
    public void setMoneyLog(List<MoneyLog> moneyLog) {
        this.moneyLog = moneyLog;
        if (moneyLog == null) {
            notifyObserver();
        } else {
            notifyObserver(7);
        }
    }

    public List<InviteInfo> getInviteInfo() {
        return inviteInfo;
    }

    public void setInviteInfo(List<InviteInfo> inviteInfo) {
        this.inviteInfo = inviteInfo;
        if (inviteInfo == null) {
            notifyObserver();
        } else {
            notifyObserver(6);
        }

    }

    public RewardWithdrawalBean getWithdrawalBean() {
        return withdrawalBean;
    }

    public void setWithdrawalBean(RewardWithdrawalBean withdrawalBean) {
        this.withdrawalBean = withdrawalBean;
        if (withdrawalBean == null) {
            notifyObserver();
        } else {
            notifyObserver(9);
        }
    }

    public List<RewardBean> getRewardBeanList() {
        return rewardBeanList;
    }

    public void setRewardBeanList(List<RewardBean> rewardBeanList) {
        this.rewardBeanList = rewardBeanList;
        if (rewardBeanList == null) {
            notifyObserver();
        } else {
            notifyObserver(10);
        }
    }

    public RewardListBean getRewardListBean() {
        return rewardListBean;
    }

    /**
     * Unlike setRewardBeanList, this setter notifies no observers, so changes here produce no
     * code.
     */
    public void setRewardListBean(RewardListBean rewardListBean) {
        this.rewardListBean = rewardListBean;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    /**
     * Stores the bean only; it neither notifies observers nor sets updateNeed, which only
     * needUpdate changes.
     */
    public void setUpdateBeans(UpdateBean updateBeans) {
        this.updateBean = updateBeans;
    }

    /**
     * Lazy default as above, so callers get an empty AppInfoBean before real app info has been
     * stored.
     */
    public AppInfoBean getmAppInfoBean() {
        if (mAppInfoBean==null) {
            mAppInfoBean = new AppInfoBean();
        }
        return mAppInfoBean;
    }

    public void setmAppInfoBean(AppInfoBean mAppInfoBean) {
        this.mAppInfoBean = mAppInfoBean;
    }



    /**
     * Reads the value saved under "ONLINE_TIME" through SPUtil, with 0 as the default when nothing
     * has been saved; nothing in this class writes that key.
     */
    public long getLastOlineTime(Context context) {
        return SPUtil.get(context, "ONLINE_TIME", 0L);
    }

    public List<RedPacketTask> getInviteTask() {
        return inviteTask;
    }

    /**
     * Code 8 for invite tasks differs from 6 for the invite list and 4 for the invite code, so
     * observers can tell the three invite-related fields apart.
     */
    public void setInviteTask(List<RedPacketTask> inviteTask) {
        this.inviteTask = inviteTask;
        if (inviteTask == null) {
            notifyObserver();
        } else {
            notifyObserver(8);
        }
    }

    public InviteCodeBean getInviteCodeInfo() {
        return inviteCodeInfo;
    }

    public void setInviteCodeInfo(InviteCodeBean inviteCodeInfo) {
        this.inviteCodeInfo = inviteCodeInfo;
        if (inviteCodeInfo == null) {
            notifyObserver();
        } else {
            notifyObserver(4);
        }
    }

    public SendLogBean getSendLogBean() {
        return sendLogBean;
    }

    /**
     * Code 12 is the highest sent here; no setter in this class sends 11.
     */
    public void setSendLogBean(SendLogBean sendLogBean) {
        this.sendLogBean = sendLogBean;
        if (sendLogBean == null) {
            notifyObserver();
        } else {
            notifyObserver(12);
        }
    }

}
