/*
 * Serializable holder for feature switches kept as strings, most of them "on" or "off". Most
 * getters turn a switch into a boolean with an exact match against ON, so only the lowercase "on"
 * is true, and "off", "ON", "1", "" and null all read false. A few getters instead hand back the
 * raw string, and wangye_enable is an int. Setters store whatever they receive without checking
 * it, so the field initialisers decide what callers see until a value is set.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

//  fcm 默认为关闭
//button 默认为开启
public class SwitchInfoBean implements Serializable {

    /**
     * Only ON is ever compared against; OFF is just the default for some fields, and any string
     * other than "on" behaves the same as it.
     */
    public static final String ON = "on";
    public static final String OFF = "off";

    /**
     * The five fcm switches start off, so their getters return false on a new instance.
     */
    private String login_fcm = OFF;
    private String pay_fcm = OFF;
    private String regster_fcm = OFF;
    private String active_fcm = OFF;
    private String default_idcard_fcm = OFF;

    private String pay_type = OFF;// 支付,默认关闭
    /**
     * An empty default reads false just like OFF, but toString shows '' rather than 'off', so the
     * two can be told apart in logs.
     */
    private String get_card_way = "";// 获取代金券,默认关闭
    private String nav_huodong = "";// 活动开关,默认关闭
    /**
     * Switches initialised to ON return true on a new instance; setting one to null, "" or "ON"
     * makes its getter return false.
     */
    private String float_ball = ON;// 悬浮球开关
    private String reg_auto = ON;// 注册前自动登录
    private String login_phone = ON;// 强制登陆手机号
    private String nav_account = ON;// 账号中心
    private String nav_homepage = ON;// 默认首页
    private String nav_gift = ON;// 礼包
    private String nav_publish = ON;// 发布订单默认打开
    private String nav_kefu = ON;// 客服
    private String captcha_switch = "";// 图形验证码
    private String alipay_switch = "";// 使用支付宝
    private String wechat_switch = "";// 使用微信支付
    private String bankcard_switch = "";// 使用银行卡充值
    private String coin_status = "";// 游戏币充值开关
    private String coupon_switch = "";// 优惠券使用开关
    private String wechat_native_switch = "";// 微信扫码支付
    private String login_switch = "";
    private String addiction_switch = OFF;// 防沉迷开关

    private String center_switch = ON;// 会员中心开关
    private String welfare_reg_switch = OFF;// 会员注册
    private String wallet = ON; // 会员钱包
    private String red_switch = ON;
    /**
     * Kept as a plain int with no on/off conversion; the setter takes any value, with no check
     * that it is 0 or 1.
     */
    private int wangye_enable = 0; // 网页游戏：0表示不开放，1表示开放 (默认为0)

    /**
     * Read by isOpenWelfarePay; its starting value ON makes that method return true for a new
     * instance.
     */
    private String welfare_pay_swtich = ON;// 会员充值开关
    private String wechat_bing_switch = OFF;// 绑定微信
    private String wechat_login_switch = OFF;// 微信登录开关
    private String privacy_alert_switch = ON;//  隐私条约弹窗
    /**
     * welfare_red_alert and welfare_Internal_active start off and certification_red_alert starts
     * on; only the first two are turned into booleans.
     */
    private String welfare_red_alert = OFF;
    private String welfare_Internal_active = OFF;
    private String certification_red_alert = ON;
    private String user_ticked_switch = OFF; // 默认不打勾登录协议框 on 打勾 off 不打勾

    /**
     * Does nothing; every default comes from the field initialisers above.
     */
    public SwitchInfoBean() {
    }

    /**
     * Returns the raw string, so callers compare it to ON themselves; a new instance gives "on".
     */
    public String getCertification_red_alert() {
        return certification_red_alert;
    }

    public void setCertification_red_alert(String certification_red_alert) {
        this.certification_red_alert = certification_red_alert;
    }

    /**
     * True only for exactly "on"; the default OFF gives false.
     */
    public boolean isWelfare_red_alert_switch() {
        return ON.equals(welfare_red_alert);
    }

    public void setWelfare_red_alert(String welfare_red_alert) {
        this.welfare_red_alert = welfare_red_alert;
    }

    /**
     * Despite the get prefix this returns a boolean, which is true only when the stored value
     * equals "on"; the default OFF gives false.
     */
    public boolean getWelfare_Internal_active() {
        return ON.equals(welfare_Internal_active);
    }

    public void setWelfare_Internal_active(String welfare_Internal_active) {
        this.welfare_Internal_active = welfare_Internal_active;
    }

    /**
     * Unlike the raw-string getters, this one returns a boolean: the default OFF, "", null and
     * "true" all give false.
     */
    public boolean getUser_ticked_switch() {
        if (ON.equals(user_ticked_switch))
            return true;
        else
            return false;
    }

    public void setUser_ticked_switch(String user_ticked_switch) {
        this.user_ticked_switch = user_ticked_switch;
    }

    /**
     * Calls equals on the field itself, so after setPrivacy_alert_switch(null) this throws
     * NullPointerException, whereas the getters that call ON.equals return false.
     */
    public boolean getPrivacy_alert_switch() {
        return privacy_alert_switch.equals(ON);
    }

    public void setPrivacy_alert_switch(String privacy_alert_switch) {
        this.privacy_alert_switch = privacy_alert_switch;
    }

    /**
     * wechat_bing_switch and wechat_login_switch come back as raw strings with default "off", so
     * callers must do their own comparison.
     */
    public String getWechat_bing_switch() {
        return wechat_bing_switch;
    }

    /**
     * Setters like this one store the string as given, so a stored "ON" still fails a caller's
     * comparison with "on".
     */
    public void setWechat_bing_switch(String wechat_bing_switch) {
        this.wechat_bing_switch = wechat_bing_switch;
    }

    public String getWechat_login_switch() {
        return wechat_login_switch;
    }

    public void setWechat_login_switch(String wechat_login_switch) {
        this.wechat_login_switch = wechat_login_switch;
    }

    /**
     * Returns false until the exact string "on" is stored; "ON" or "1" still gives false.
     */
    public boolean getWelfare_reg_switch() {
        if (ON.equals(welfare_reg_switch))
            return true;
        else
            return false;
    }

    public void setWelfare_reg_switch(String welfare_reg_switch) {
        this.welfare_reg_switch = welfare_reg_switch;
    }


    /**
     * Each fcm getter maps its string to a boolean with the same exact-match rule, e.g. "on" gives
     * true and "On" gives false.
     */
    public boolean getLogin_fcm() {
        if (ON.equals(login_fcm))
            return true;
        else
            return false;
    }

    public void setLogin_fcm(String login_fcm) {
        this.login_fcm = login_fcm;
    }

    public boolean getPay_fcm() {
        if (ON.equals(pay_fcm))
            return true;
        else
            return false;
    }

    public void setPay_fcm(String pay_fcm) {
        this.pay_fcm = pay_fcm;
    }

    public boolean getRegster_fcm() {
        if (ON.equals(regster_fcm))
            return true;
        else
            return false;
    }

    public void setRegster_fcm(String regster_fcm) {
        this.regster_fcm = regster_fcm;
    }

    public boolean getActive_fcm() {
        if (ON.equals(active_fcm))
            return true;
        else
            return false;
    }

    public void setActive_fcm(String active_fcm) {
        this.active_fcm = active_fcm;
    }

    public boolean getDefault_idcard_fcm() {
        if (ON.equals(default_idcard_fcm))
            return true;
        else
            return false;
    }

    public void setDefault_idcard_fcm(String default_idcard_fcm) {
        this.default_idcard_fcm = default_idcard_fcm;
    }


    /**
     * pay_type starts OFF, so getPay_type is false until "on" is set.
     */
    public boolean getPay_type() {
        if (ON.equals(pay_type))
            return true;
        else
            return false;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * get_card_way starts as "", which this exact-match check reads as false, the same as OFF.
     */
    public boolean getGet_card_way() {
        if (ON.equals(get_card_way))
            return true;
        else
            return false;
    }

    public void setGet_card_way(String get_card_way) {
        this.get_card_way = get_card_way;
    }

    public boolean getNav_huodong() {
        if (ON.equals(nav_huodong))
            return true;
        else
            return false;
    }

    public void setNav_huodong(String nav_huodong) {
        this.nav_huodong = nav_huodong;
    }

    /**
     * float_ball defaults to ON, so this is true on a new instance; setFloat_ball("off") turns it
     * false, and setFloat_ball(null) does too without throwing.
     */
    public boolean getFloat_ball() {
        if (ON.equals(float_ball))
            return true;
        else
            return false;
    }

    public void setFloat_ball(String float_ball) {
        this.float_ball = float_ball;
    }

    /**
     * reg_auto starts ON, so this is true until it is set to anything else.
     */
    public boolean getReg_auto() {
        if (ON.equals(reg_auto))
            return true;
        else
            return false;
    }

    public void setReg_auto(String reg_auto) {
        this.reg_auto = reg_auto;
    }

    /**
     * login_phone starts ON, so getLogin_phone is true unless a different string is stored.
     */
    public boolean getLogin_phone() {
        if (ON.equals(login_phone))
            return true;
        else
            return false;
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    /**
     * nav_account, nav_homepage, nav_gift, nav_publish and nav_kefu all start ON, so their getters
     * return true by default.
     */
    public boolean getNav_account() {
        if (ON.equals(nav_account))
            return true;
        else
            return false;
    }

    public void setNav_account(String nav_account) {
        this.nav_account = nav_account;
    }

    public boolean getNav_homepage() {
        if (ON.equals(nav_homepage))
            return true;
        else
            return false;
    }

    public void setNav_homepage(String nav_homepage) {
        this.nav_homepage = nav_homepage;
    }

    public boolean getNav_gift() {
        if (ON.equals(nav_gift))
            return true;
        else
            return false;
    }

    public void setNav_gift(String nav_gift) {
        this.nav_gift = nav_gift;
    }

    public boolean getNav_publish() {
        if (ON.equals(nav_publish))
            return true;
        else
            return false;
    }

    public void setNav_publish(String nav_publish) {
        this.nav_publish = nav_publish;
    }

    public boolean getNav_kefu() {
        if (ON.equals(nav_kefu))
            return true;
        else
            return false;
    }

    public void setNav_kefu(String nav_kefu) {
        this.nav_kefu = nav_kefu;
    }

    /**
     * captcha_switch starts empty, so this check is off until the string "on" is set.
     */
    public boolean getCaptcha_switch() {
        if (ON.equals(captcha_switch))
            return true;
        else
            return false;
    }

    public void setCaptcha_switch(String captcha_switch) {
        this.captcha_switch = captcha_switch;
    }

    /**
     * The alipay, wechat, bankcard, coin and coupon switches all start as "" and so read false
     * until "on" is stored.
     */
    public boolean getAlipay_switch() {
        if (ON.equals(alipay_switch))
            return true;
        else
            return false;
    }

    public void setAlipay_switch(String alipay_switch) {
        this.alipay_switch = alipay_switch;
    }

    public boolean getWechat_switch() {
        if (ON.equals(wechat_switch))
            return true;
        else
            return false;
    }

    public void setWechat_switch(String wechat_switch) {
        this.wechat_switch = wechat_switch;
    }

    public boolean getBankcard_switch() {
        if (ON.equals(bankcard_switch))
            return true;
        else
            return false;
    }

    public void setBankcard_switch(String bankcard_switch) {
        this.bankcard_switch = bankcard_switch;
    }

    public boolean getCoin_status() {
        if (ON.equals(coin_status))
            return true;
        else
            return false;
    }

    public void setCoin_status(String coin_status) {
        this.coin_status = coin_status;
    }

    public boolean getCoupon_switch() {
        if (ON.equals(coupon_switch))
            return true;
        else
            return false;
    }

    public void setCoupon_switch(String coupon_switch) {
        this.coupon_switch = coupon_switch;
    }

    /**
     * wechat_native_switch also starts as "" and reads false by default.
     */
    public boolean getWechat_native_switch() {
        if (ON.equals(wechat_native_switch))
            return true;
        else
            return false;
    }

    public void setWechat_native_switch(String wechat_native_switch) {
        this.wechat_native_switch = wechat_native_switch;
    }

    /**
     * Returns the raw login_switch string, default "", with no boolean conversion.
     */
    public String getLogin_switch() {
        return login_switch;
    }

    public void setLogin_switch(String login_switch) {
        this.login_switch = login_switch;
    }

    /**
     * addiction_switch starts OFF, so getAddiction_switch is false on a new instance.
     */
    public boolean getAddiction_switch() {
        if (ON.equals(addiction_switch))
            return true;
        else
            return false;
    }

    public void setAddiction_switch(String addiction_switch) {
        this.addiction_switch = addiction_switch;
    }

    /**
     * center_switch, wallet and red_switch start ON, so these three getters return true until set
     * otherwise.
     */
    public boolean getCenter_switch() {
        if (ON.equals(center_switch))
            return true;
        else
            return false;
    }

    public void setCenter_switch(String center_switch) {
        this.center_switch = center_switch;
    }

    public boolean getWallet() {
        if (ON.equals(wallet))
            return true;
        else
            return false;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }


    public boolean getRed_switch() {
        if (ON.equals(red_switch))
            return true;
        else
            return false;
    }

    public void setRed_switch(String red_switch) {
        this.red_switch = red_switch;
    }


    /**
     * Applies the same exact-match rule to welfare_pay_swtich, whose default ON makes this true
     * for a new instance.
     */
    public boolean isOpenWelfarePay() {
        if (ON.equals(welfare_pay_swtich))
            return true;
        else
            return false;
    }


    public int getWangye_enable() {
        return wangye_enable;
    }

    public void setWangye_enable(int wangye_enable) {
        this.wangye_enable = wangye_enable;
    }


    /**
     * Prints the raw strings rather than the booleans the getters give, so "", "off" and a value
     * like "On" can be told apart.
     */
    @Override
    public String toString() {
        return "SwitchInfoBean{" +
                "login_fcm='" + login_fcm + '\'' +
                ", pay_fcm='" + pay_fcm + '\'' +
                ", regster_fcm='" + regster_fcm + '\'' +
                ", active_fcm='" + active_fcm + '\'' +
                ", default_idcard_fcm='" + default_idcard_fcm + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", get_card_way='" + get_card_way + '\'' +
                ", nav_huodong='" + nav_huodong + '\'' +
                ", float_ball='" + float_ball + '\'' +
                ", reg_auto='" + reg_auto + '\'' +
                ", login_phone='" + login_phone + '\'' +
                ", nav_account='" + nav_account + '\'' +
                ", nav_homepage='" + nav_homepage + '\'' +
                ", nav_gift='" + nav_gift + '\'' +
                ", nav_publish='" + nav_publish + '\'' +
                ", nav_kefu='" + nav_kefu + '\'' +
                ", captcha_switch='" + captcha_switch + '\'' +
                ", alipay_switch='" + alipay_switch + '\'' +
                ", wechat_switch='" + wechat_switch + '\'' +
                ", bankcard_switch='" + bankcard_switch + '\'' +
                ", coin_status='" + coin_status + '\'' +
                ", coupon_switch='" + coupon_switch + '\'' +
                ", wechat_native_switch='" + wechat_native_switch + '\'' +
                ", login_switch='" + login_switch + '\'' +
                ", addiction_switch='" + addiction_switch + '\'' +
                ", center_switch='" + center_switch + '\'' +
                ", welfare_reg_switch='" + welfare_reg_switch + '\'' +
                ", wallet='" + wallet + '\'' +
                ", red_switch='" + red_switch + '\'' +
                ", wangye_enable=" + wangye_enable +
                ", welfare_pay_swtich='" + welfare_pay_swtich + '\'' +
                ", wechat_bing_switch='" + wechat_bing_switch + '\'' +
                ", wechat_login_switch='" + wechat_login_switch + '\'' +
                ", user_ticked_switch='" + user_ticked_switch + '\'' +
                '}';
    }
}
