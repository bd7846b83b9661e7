/*
 * Holds the server addresses the SDK calls, as static String fields. Most endpoints are BASE_URL
 * plus a path, so BASE_URL's trailing slash is what separates host from path. The H5Api pages and
 * wx_h5_pay_log are written out in full and do not follow BASE_URL, and changePwdByPhone is
 * BASE_URL itself. Final fields built only from literals are compile-time constants that Java
 * copies into the classes that use them. The non-final ones, such as UPDATE_INFO, are read at run
 * time and can be reassigned.
 */
package com.lanrenia.sdk.net;

/**
 * Only static public fields, so any class can read them and reassign the non-final ones. Nothing
 * synchronizes these writes, so a reassignment made on one thread is not guaranteed to be seen by
 * another.
 */
public class RemoteApi {

            /**
             * Changing this literal reaches the final endpoint constants in other classes only
             * when those classes are recompiled. The non-final fields pick it up when RemoteApi is
             * initialized.
             */
            public static final String BASE_URL = "https://api.gamesdk.example/";
            public static final String BASE_IMG_URL = "https://www.gamesdk.example/";

    /**
     * Full page addresses written as literals, so they keep their host and path even if BASE_URL
     * or BASE_IMG_URL changes.
     */
    public static class H5Api {
        public static final String FORGET_PWD = "https://api.gamesdk.example/Openapi/ModifyPwd/index/Openapi/ModifyPwd/index";
        public static final String USER_PROTOCOL = "https://www.gamesdk.example/Usersafe/user_yhxy";
        public static final String INTEGRAL_MALL = "https://www.gamesdk.example/Mvip/Currency/creditShop";
    }
    // 获取更新信息接口
    public static String UPDATE_INFO = BASE_URL + "App/sdkUpdate";
    // 获取游戏初始化信息接口
    public static final String sdk_init = BASE_URL + "app/init";
    // 获取账号注册验证码接口
    public static final String send_phone_code = BASE_URL + "send/sendSmsCode";
    // 查询账号是否存在接口
    public static String ACCOUNT_CHECK = BASE_URL + "user/accountCheck";
    // 注册普通账号接口
    public static final String account_register = BASE_URL + "user/accountRegister";
    // 普通登录接口
    public static final String account_login = BASE_URL + "user/accountLogin";
    // 手机号码注册时验证验证码
    public static final String phone_register_identify = BASE_URL + "user/phoneRegIdentify";
    //  手机登录(无密码验证)
    public static final String phone_code_login_new = BASE_URL + "user/phoneCodeLoginNew";
    //  手机登录(需密码验证)
    public static final String phone_code_login = BASE_URL + "user/phoneCodeLogin";
    // 自动登录接口
    public static final String auto_login = BASE_URL + "user/autoLogin";
    // 自动注册接口
    public static final String auto_register = BASE_URL + "user/autoRegister";
    // 获取游戏白名单接口
    public static final String get_white_list = BASE_URL + "app/deivceInit";
    // 获取游戏信息接口
    public static final String app_info = BASE_URL + "app/appinfo";
    // 设置普通玩家密码接口
    public static final String set_pwd = BASE_URL + "modify/setPwd";
    // 修改普通玩家密码接口
    public static final String change_pwd = BASE_URL + "modify/changePwd";
    // 用户中心
    public static final String user_info = BASE_URL + "user/userinfo";
    // 手动绑定手机号码
    public static final String bind_phone = BASE_URL + "modify/bindPhone";
    // 手动绑定身份证号码
    public static final String bind_id_card = BASE_URL + "modify/bindIdcard";
    // 修改二级密码
    public static final String modify_sec_pwd = BASE_URL + "user/modifySecPwd";
    // 根据旧密码修改二级密码
    public static final String change_pay_pwd_byold = BASE_URL + "user/updateSecPwd";
    // 设置安全信息
    public static final String set_second_pwd = BASE_URL + "user/setSecPassword";
    // 验证安全密码
    public static final String check_second_pwd = BASE_URL + "user/checkSecPwd";

    // 切换账号功能
    public static final String update_account = BASE_URL + "modify/setPhonePwd";

    // 根据手机号码找回密码
        public static final String changePwdByPhone = BASE_URL;
    // 根据玩家旧密码找回密码至新密码
    public static final String find_pwd = BASE_URL + "modify/findPwd";
    // 获取充值渠道接口
    public static final String pay_platform = BASE_URL + "pay/payPlatformGame";
    // sdk 充值接口
    public static final String sdk_pay = BASE_URL + "pay/beginpay_android";
    // sdk 充值验证接口
    public static final String banhao_sdk_pay = BASE_URL + "pay/beginpay_tmp";
    // 客官币log
    public static final String hand_coin_log = BASE_URL + "userlog/handCoinLog";
    // 搬砖系统记录
    public static final String get_hand_coin_list = BASE_URL + "HandCoin/listInfo";
    // 搬砖结算接口
    public static final String get_coin = BASE_URL + "user/getHandCoin";
    // 获取充值记录
    public static final String pay_record = BASE_URL + "userlog/monthPaylog";
    // 礼包列表
    public static final String card_list = BASE_URL + "card/cardlist";
    // vip礼包
    public static final String vip_gift_bag_list = BASE_URL + "card/cardlistVip";
    // 领取礼包
    public static final String get_card = BASE_URL + "card/getcard";
    // 获取VIP 礼包
    public static final String get_vip_bag = BASE_URL + "card/getCardVip";
    // 获取礼包的卡密码
    public static final String card_log = BASE_URL + "card/getCardLog";

    // 公告
    public static final String get_bulletin = BASE_URL + "operate/notice";
    // 用户公告
    public static final String operate_bulletin = BASE_URL + "operate/userNotice";
    // 获取用户优惠券
    public static final String get_user_coupon_list = BASE_URL + "User/couponList";
    // 获取充值记录
    public static final String pay_log = BASE_URL + "userlog/paylog";
    // 获取实时交易记录
    public static final String wx_h5_pay_log = "https://pay.gamesdk.example/pay/pay_log_fix";
    // wap版充值接口
    public static final String wap_pay = BASE_URL + "pay/wap";

    // 提现
    public static String WITHDRAWAL = BASE_URL + "Pay/withdrawal";
    /**
     * These four have no comment of their own; like most fields here they are BASE_URL plus a path
     * and, being final, are inlined as constants.
     */
    public static final String strategy_list = BASE_URL + "operate/introductionList";
    public static final String message_list = BASE_URL + "operate/messageList";
    public static final String get_device_info = BASE_URL + "app/getDeviceInfo";
    public static final String verify_code_img = BASE_URL + "verify/codeImg";


    // 消息详情
    public static final String message_detail = BASE_URL + "operate/messageDetail";
    // 攻略详情
    public static final String strategy_detail = BASE_URL + "operate/introductionDetail";

    //  获取头像列表
    public static String AVATAR_LIST = BASE_URL + "User/avatarList";
    //  修改头像
    public static String MODIFY_AVATAR = BASE_URL + "User/modifyAvatar";
    // 上传角色信息
    public static String REPORT_ROLE_INOF = BASE_URL + "Api/reportUserRole";
    // 获取账号状态
    public static String ACCOUNT_STATUS = BASE_URL + "Polling/pollingCheck";
    // 邀请码信息
    public static String INVITE = BASE_URL + "Welfare/invite";
    // 生成红包接口
    public static String SEND_REWARD = BASE_URL + "Welfare/sendReward";
    // 领取红包接口
    public static String GET_REWARD = BASE_URL + "Welfare/getReward";
    // 红包列表接口
    public static String REWARD_LIST = BASE_URL + "Welfare/rewardPage";
    // 获取生成红包状态接口
    public static String GET_ORDER_STATUS = BASE_URL + "Welfare/userRewardStatus";
    // 绑定邀请码接口
    public static String INVITE_CODE = BASE_URL + "Welfare/invideCode";
    // 获取客官币接口
    public static String GET_FUND = BASE_URL + "Wallet/getLofCoin";
    // 邀请信息流水接口
    public static String GET_INVITE_INFO = BASE_URL + "Welfare/inviteLog";
    // 邀请页面获取信息接口
    public static String INVITE_INFO = BASE_URL + "Welfare/inviteInfo";
    // 红包领取记录
    public static String REWARD_LOG = BASE_URL + "Welfare/rewardLog";
    // 创建充值VIP订单
    public static String CREATE_VIP_ORDER = BASE_URL + "Pay/createVipOrder";
    /**
     * Non-final like the other upper-case fields, so code may reassign them; a new value affects
     * only requests built after the change.
     */
    public static String WALLET_INDEX = BASE_URL + "Wallet/index";
    public static String WELFARE_ACTIVITY = BASE_URL + "Welfare/info";
    //客官币余额变动记录接口
    public static String MONEY_LOG = BASE_URL + "Userlog/brokenMoneyLog";
    // SDK官方福利接口
    public static String TASK_LIST = BASE_URL + "Welfare/tasklist";
    //任务大厅-任务完成状态共有
    public static String GET_ROLE_TASK_STATUS = BASE_URL + "Welfare/roleTaskStatus";
    //红包任务领取
    public static String GET_REWARD_SENDER = BASE_URL + "Welfare/getRewardSender";
    //公共-最新任务提醒
    public static String MIN_TASK = BASE_URL + "Welfare/minTask";
    //任务领取
    public static String GET_TASK_REWARD = BASE_URL + "Welfare/gettaskreward";
    //任务操作流水
    public static String SEND_LOG = BASE_URL + "welfare/sendLog";
    //红包活动发布账号信息
    public static String REDPACKET_PUBLISH_INFO = BASE_URL + "Welfare/getActivityProfile";
    // 红包列表接口
    public static String REDPACKET_PAGE = BASE_URL + "Welfare/reward";
    // 设置红包任务配置
    public static String SET_REDPACKET_CONFIG = BASE_URL + "Welfare/setRedTaskConfig";
    // 福利共用录入接口
    public static String JOININ = BASE_URL + "Welfare/joinin";
    // 提现接口
    public static String REWARD_WITHDRAWAL = BASE_URL + "Welfare/drawReward";

    // 福利共用提现
    public static String WITHDRAWAL_DIRECT = BASE_URL + "Welfare/directDrawal";

}
