/*
 * Holds the account profile returned after login, together with codes for the password state, coin
 * password, real-name status, adult status, VIP status and play limits. Strings start empty, and
 * most int codes start at -1 so that a value never received matches no real code. Some getters
 * turn int codes into booleans, namely ifSetPwd, getCoin_sec_pwd, getIs_reach_vip and isAdult,
 * while others return the raw number. The class is Serializable with a fixed serialVersionUID, and
 * toString masks the password, phone and id card.
 */
package com.lanrenia.sdk.net.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Describe： 用户信息实体类
 */

public class UserInfo implements Serializable {
    /**
     * A fixed UID lets Java deserialization accept stored instances after compatible field
     * changes; otherwise the JVM computes the UID from the class shape, and any mismatch throws
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /*登录成功获取的信息*/
    private String uid = "";
    private String password = "";
    private String username = "";
    private String nickname = "";
    private String phone = "";
    /**
     * The -1 default marks a status not yet received; this class only stores and returns the
     * value.
     */
    private int phone_status = -1;
    private String birthday = "";
    private String gender = "";
    private String id_card = "";
    private String ruid = "";
    private String realname = "";
    private int is_fcm = -1;//防沉迷开关
    private String register_ip = "";
    private String register_time = "";
    private String show_name = "";
    /**
     * Unlike the int wangye_enable in StatusBean, this one is a string, so compare it with "1"
     * rather than 1.
     */
    private String wangye_enable = "";//官网入口 1:开启 0:关闭
    private String auth = "";
    /**
     * The codes are 1 for set and 2 for never set; the -1 default matches neither, and ifSetPwd
     * treats it the same as 2.
     */
    private int pwd_status = -1;//是否设置过密码 1：设置过;2:未设置过
    /**
     * This field has no initializer, so it starts at 0, which means not set.
     */
    private int coin_sec_pwd;//是否设置过金币密码 1：设置过;0:未设置过

    /**
     * Stored as a float, so amounts such as 0.1 are held only approximately.
     */
    private float coin_money = (float) .0; //金币数

    private String avator; //头像信息

    private int is_reach_vip = 0; //是否是VIP用户  1是,0  否

    /**
     * Per its comment, 0 allows play and 1 does not; the -1 default matches neither.
     */
    private int is_limit = -1; //是否允许游戏 0是,1  否

    /**
     * A string in which "0" means no time limit and any other number means a limit applies.
     */
    private String online_time = "";//用户是否有在线时长（0是无限制，其他数值有限制）

    /**
     * Defaults to 1, so the user counts as an adult until the value becomes 0.
     */
    private int is_adult = 1;//是否成年0:未成年  1::成年
    private int remain_time = 0;//剩余可游戏时间   //分钟
    private int level = 0;//会员等级

    /**
     * 获取头像信息
     * @return
     */
    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    /**
     * 判断用户是否设置过密码
     * @return
     */
    public boolean ifSetPwd(){
        // True only for exactly 1; both the -1 default and 2 give false.
        return pwd_status==1;
    }

    /**
     * 设置是否设置过密码信息
     * @param pwd_status
     */
    public void setPwd_status(int pwd_status) {
        this.pwd_status = pwd_status;
    }

    /**
     * 获取用户是否设置过密码信息
     * @return 1 : 设置过密码 ，2：从来没有设置过密码
     */
    public int getPwd_status() {
        return pwd_status;
    }

    /**
     * 获取是否设置过金币密码
     * @return true 设置过,false 未设置
     */
    public boolean getCoin_sec_pwd() {
        // True only for 1, so the default 0 and any other code give false.
        return coin_sec_pwd == 1;
    }

    /**
     * 设置是否设置过金币密码
     * @param coin_sec_pwd
     */
    public void setCoin_sec_pwd(int coin_sec_pwd) {
        this.coin_sec_pwd = coin_sec_pwd;
    }

    public UserInfo() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_status(int phone_status) {
        this.phone_status = phone_status;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setIs_fcm(int is_fcm) {
        this.is_fcm = is_fcm;
    }

    public void setRegister_ip(String register_ip) {
        this.register_ip = register_ip;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setWangye_enable(String wangye_enable) {
        this.wangye_enable = wangye_enable;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuth() {
        return auth;
    }

    public String getUid() {
        return uid;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhone_status() {
        return phone_status;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getId_card() {
        return id_card;
    }

    public String getRuid() {
        return ruid;
    }

    public String getRealname() {
        return realname;
    }

    public int getIs_fcm() {
        return is_fcm;
    }

    public String getRegister_ip() {
        return register_ip;
    }

    public String getRegister_time() {
        return register_time;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getWangye_enable() {
        return wangye_enable;
    }

    /**
     * 判断用户是否已经实名认证
     *
     * @return true 是   false 否
     */
    public boolean isRealName() {
        // TextUtils.isEmpty treats null and "" alike, so any non-empty id_card counts as verified;
        // its content is not checked.
        return !TextUtils.isEmpty(id_card);
    }


    /**
     * 获取金币数
     *
     * @return 金币数
     */
    public float getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(float coin_money) {
        this.coin_money = coin_money;
    }

    public boolean getIs_reach_vip() {
        // The setter takes an int, but this returns true only when the value is exactly 1.
        return is_reach_vip == 1;
    }

    public void setIs_reach_vip(int is_reach_vip) {
        this.is_reach_vip = is_reach_vip;
    }

    public int getIs_limit() {
        return is_limit;
    }

    public void setIs_limit(int is_limit) {
        this.is_limit = is_limit;
    }

    public String getOnline_time() {
        return online_time;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public boolean isAdult() {
        // Only exactly 0 means a minor, so values such as -1 or 2 count as adult.
        return this.is_adult != 0;
    }

    public int getRemain_time() {
        return this.remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // The password, phone and id card print as *** so the text can appear in logs without
        // those values; every other field listed prints verbatim.
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", password='***'" +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='***'" +
                ", phone_status=" + phone_status +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", id_card='***'" +
                ", ruid='" + ruid + '\'' +
                ", realname='" + realname + '\'' +
                ", is_fcm=" + is_fcm +
                ", register_ip='" + register_ip + '\'' +
                ", register_time='" + register_time + '\'' +
                ", show_name='" + show_name + '\'' +
                ", wangye_enable='" + wangye_enable + '\'' +
                ", auth='" + auth + '\'' +
                ", pwd_status=" + pwd_status +
                ", coin_sec_pwd=" + coin_sec_pwd +
                ", coin_money=" + coin_money +
                ", is_reach_vip=" + is_reach_vip +
                ", is_limit=" + is_limit +
                ", online_time='" + online_time + '\'' +
                '}';
    }
}
