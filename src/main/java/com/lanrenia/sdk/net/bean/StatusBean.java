/*
 * Holds the feature switches the SDK receives as on/off strings, covering anti-addiction checks,
 * payment channels, navigation menu entries, red-dot prompts and dialogs. Each value is stored as
 * a raw string, and most getters turn it into a boolean that is true only when the string equals
 * "on". When a field is never set it keeps its declared default: "on", "off", or an empty string,
 * which reads as off. The setters store strings without checking them. getLogin_switch and
 * getWangye_enable return their raw values, and toString renders the whole bean as JSON through
 * Gson.
 */
package com.lanrenia.sdk.net.bean;

import com.google.gson.Gson;

public class StatusBean {

    /**
     * ON is the only value the boolean getters accept, and the match is exact and case-sensitive,
     * so "ON", "1" or "true" all read as false.
     */
    private static final String ON = "on";
    /**
     * OFF serves only as a default; no getter compares against it, so false comes from any value
     * that is not ON.
     */
    private static final String OFF = "off";

    /**
     * The five anti-addiction flags start off, so an instance that never receives them reports all
     * five as false.
     */
    private String login_fcm = OFF, pay_fcm = OFF,
            regster_fcm = OFF, active_fcm = OFF, default_idcard_fcm = OFF;

    private String pay_type = OFF;

    /**
     * The empty default reads as false through getGet_card_way, exactly as OFF would.
     */
    private String get_card_way = "";

    //导航栏
    private String nav_huodong = "";

    //悬浮球
    private String float_ball = ON;

    //是否自动帮玩家注册
    private String reg_auto = ON;

    //是否登录默认方式为手机号登录
    private String login_phone = ON;

    //导航栏菜单
    private String nav_account = ON;     //账号中心
    /**
     * The navigation entries default to on, so each menu item reads as enabled unless some value
     * other than "on" is set.
     */
    private String nav_homepage = ON;     //首页
    private String nav_gift = ON;     //礼包
    private String nav_publish = ON;     //开服
    private String nav_kefu = ON;     //客服
    private String nav_strategy = ON;        //攻略


    //验证码开关
    private String captcha_switch = "";
    //支付宝支付开关
    private String alipay_switch = "";
    //微信支付开关
    private String wechat_switch = "";
    //银行卡支付开关
    private String bankcard_switch = "";
    //账户中心,金币兑换入口(开关)
    private String coin_status = "";
    //账户中心,我的卡券入口(开关)
    private String coupon_switch = "";
    //游戏内微信支付开关
    private String wechat_native_switch = "";
    //登录弹出框是否开启
    private String login_switch = "";
    //是否开启防沉迷
    private String addiction_switch = "";
    //用户注册协议是否显示
    private String user_agreement_switch = OFF;
    //官方公众号扫码显示，点击复制公众号
    private String official_accounts_switch = OFF;
    //钱包开关
    private String wallet_status = OFF;

    //是否开启忘记密码 on开启,off关闭
    private String user_ticked_switch = OFF;

    //显示官方网页入口的开关 1:开启; 0:关闭;
    private int wangye_enable = 0;

    //游戏内福袋开关
    private String red_packet_status = OFF;
    //底部登录弹出红包的开关
    private String red_login_box = OFF;
    //底部返利红点提示
    private String rebate = OFF;
    //抽奖红点提示
    private String lottery_draw = OFF;
    //隐私协议弹窗
    private String privacy_alert_switch = OFF;

    //福利红点弹窗
    private String welfare_red_alert = OFF;


    /**
     * The constructor leaves every field at its declared default.
     */
    public StatusBean() {

    }

    /**
     * Calling ON.equals rather than field.equals means a null stored through the setter yields
     * false instead of throwing; most getters below follow this pattern.
     */
    public boolean getActive_fcm() {
        return ON.equals(active_fcm);
    }

    public boolean getAddiction_switch() {
        return ON.equals(addiction_switch);
    }

    public boolean getAlipay_switch() {
        return ON.equals(alipay_switch);
    }

    public boolean getBankcard_switch() {
        return ON.equals(bankcard_switch);
    }

    public boolean getCaptcha_switch() {
        return ON.equals(captcha_switch);
    }

    public boolean getCoin_status() {
        return ON.equals(coin_status);
    }

    public boolean getCoupon_switch() {
        return ON.equals(coupon_switch);
    }

    public boolean getDefault_idcard_fcm() {
        return ON.equals(default_idcard_fcm);
    }

    public boolean getFloat_ball() {
        return ON.equals(float_ball);
    }

    /**
     * Although the field name suggests a method rather than a flag, it is read like the switches:
     * its empty default and any value other than "on" give false.
     */
    public boolean getGet_card_way() {
        return ON.equals(get_card_way);
    }

    public boolean getLogin_fcm() {
        return ON.equals(login_fcm);
    }

    public boolean getLogin_phone() {
        return ON.equals(login_phone);
    }

    /**
     * Unlike its neighbours, this returns the raw string, so callers must compare it themselves;
     * the default is the empty string.
     */
    public String getLogin_switch() {
        return login_switch;
    }

    public boolean getNav_account() {
        return ON.equals(nav_account);
    }

    public boolean getNav_gift() {
        return ON.equals(nav_gift);
    }

    public boolean getNav_homepage() {
        return ON.equals(nav_homepage);
    }

    public boolean getNav_huodong() {
        return ON.equals(nav_huodong);
    }

    public boolean getNav_kefu() {
        return ON.equals(nav_kefu);
    }

    public boolean getNav_publish() {
        return ON.equals(nav_publish);
    }

    public boolean getNav_strategy() {
        return ON.equals(nav_strategy);
    }

    public boolean getOfficial_accounts_switch() {
        return ON.equals(official_accounts_switch);
    }

    public boolean getPay_fcm() {
        return ON.equals(pay_fcm);
    }


    public boolean getPay_type() {
        return ON.equals(pay_type);
    }

    public boolean getPrivacy_alert_switch() {
        return privacy_alert_switch.equals(ON);
    }

    public boolean getRed_login_box() {
        return ON.equals(red_login_box);
    }

    public boolean getRed_packet_status() {
        return ON.equals(red_packet_status);
    }

    public boolean getReg_auto() {
        return ON.equals(reg_auto);
    }

    public boolean getRegster_fcm() {
        return ON.equals(regster_fcm);
    }

    /**
     * The accessor is named switch_luck_draw but reads the lottery_draw field, so the JSON from
     * toString carries the key lottery_draw.
     */
    public boolean getSwitch_luck_draw() {
        return ON.equals(lottery_draw);
    }

    /**
     * Reads the rebate field despite the switch_rebate accessor name.
     */
    public boolean getSwitch_rebate() {
        return ON.equals(rebate);
    }

    public boolean getUser_agreement_switch() {
        return ON.equals(user_agreement_switch);
    }

    public boolean getUser_ticked_switch() {
        return ON.equals(user_ticked_switch);
    }

    public boolean getWallet_status() {
        return ON.equals(wallet_status);
    }

    /**
     * An int switch where 1 means on and 0 means off, returned unchanged with a default of 0; any
     * other number is passed through as is.
     */
    public int getWangye_enable() {
        return wangye_enable;
    }

    public boolean getWechat_native_switch() {
        return ON.equals(wechat_native_switch);
    }

    public boolean getWechat_switch() {
        return ON.equals(wechat_switch);
    }

    public boolean getWelfare_red_alert() {
        return welfare_red_alert.equals(ON);
    }

    /**
     * Each setter stores its argument unchanged. For example, passing "On" makes getActive_fcm
     * return false, because the comparison is exact.
     */
    public void setActive_fcm(String active_fcm) {
        this.active_fcm = active_fcm;
    }

    public void setAddiction_switch(String addiction_switch) {
        this.addiction_switch = addiction_switch;
    }

    public void setAlipay_switch(String alipay_switch) {
        this.alipay_switch = alipay_switch;
    }

    public void setBankcard_switch(String bankcard_switch) {
        this.bankcard_switch = bankcard_switch;
    }

    public void setCaptcha_switch(String captcha_switch) {
        this.captcha_switch = captcha_switch;
    }

    public void setCoin_status(String coin_status) {
        this.coin_status = coin_status;
    }

    public void setCoupon_switch(String coupon_switch) {
        this.coupon_switch = coupon_switch;
    }

    public void setDefault_idcard_fcm(String default_idcard_fcm) {
        this.default_idcard_fcm = default_idcard_fcm;
    }

    public void setFloat_ball(String float_ball) {
        this.float_ball = float_ball;
    }

    public void setGet_card_way(String get_card_way) {
        this.get_card_way = get_card_way;
    }

    public void setLogin_fcm(String login_fcm) {
        this.login_fcm = login_fcm;
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    public void setLogin_switch(String login_switch) {
        this.login_switch = login_switch;
    }

    public void setNav_account(String nav_account) {
        this.nav_account = nav_account;
    }

    public void setNav_gift(String nav_gift) {
        this.nav_gift = nav_gift;
    }

    public void setNav_homepage(String nav_homepage) {
        this.nav_homepage = nav_homepage;
    }

    public void setNav_huodong(String nav_huodong) {
        this.nav_huodong = nav_huodong;
    }

    public void setNav_kefu(String nav_kefu) {
        this.nav_kefu = nav_kefu;
    }

    public void setNav_publish(String nav_publish) {
        this.nav_publish = nav_publish;
    }

    public void setNav_strategy(String nav_strategy) {
        this.nav_strategy = nav_strategy;
    }

    public void setOfficial_accounts_switch(String official_accounts_switch) {
        this.official_accounts_switch = official_accounts_switch;
    }

    public void setPay_fcm(String pay_fcm) {
        this.pay_fcm = pay_fcm;
    }


    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPrivacy_alert_switch(String privacy_alert_switch) {
        this.privacy_alert_switch = privacy_alert_switch;
    }

    public void setRed_login_box(String red_login_box) {
        this.red_login_box = red_login_box;
    }

    public void setRed_packet_status(String red_packet_status) {
        this.red_packet_status = red_packet_status;
    }

    public void setReg_auto(String reg_auto) {
        this.reg_auto = reg_auto;
    }

    public void setRegster_fcm(String regster_fcm) {
        this.regster_fcm = regster_fcm;
    }

    /**
     * Writes lottery_draw, the field that getSwitch_luck_draw reads.
     */
    public void setSwitch_luck_draw(String lottery_draw) {
        this.lottery_draw = lottery_draw;
    }

    public void setSwitch_rebate(String rebate) {
        this.rebate = rebate;
    }

    public void setUser_agreement_switch(String user_agreement_switch) {
        this.user_agreement_switch = user_agreement_switch;
    }

    public void setUser_ticked_switch(String user_ticked_switch) {
        this.user_ticked_switch = user_ticked_switch;
    }

    public void setWallet_status(String wallet_status) {
        this.wallet_status = wallet_status;
    }

    /**
     * Takes an int, unlike the string setters around it.
     */
    public void setWangye_enable(int wangye_enable) {
        this.wangye_enable = wangye_enable;
    }

    public void setWechat_native_switch(String wechat_native_switch) {
        this.wechat_native_switch = wechat_native_switch;
    }

    public void setWechat_switch(String wechat_switch) {
        this.wechat_switch = wechat_switch;
    }

    public void setWelfare_red_alert(String welfare_red_alert) {
        this.welfare_red_alert = welfare_red_alert;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call and serializes the instance fields under their field
        // names. Gson skips static fields by default, so ON and OFF do not appear in the output.
        return new Gson().toJson(this);
    }
}
