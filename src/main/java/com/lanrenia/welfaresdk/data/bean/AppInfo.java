/*
 * Serializable holder for an app's descriptive details (id, name, developer, logo, text, several
 * URLs and account strings) and three check flags. The private string fields start as empty
 * strings and are reached through plain getters and setters. The three check flags are public
 * strings that ifActiveCheck, ifPayCheck and ifRegisterCheck each turn into a boolean that is true
 * only for exactly "1".
 */
package com.lanrenia.welfaresdk.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /**
     * The empty-string defaults mean getters return "" rather than null until a setter stores
     * something else; a setter can still store null.
     */
    private String appid = "";
    private String appname = "";
    private String dev_name = "";
    private String content = "";
    private String logo = "";
    private String home_url = "";
    private String qrcode_url = "";
    private String qq_url = "";
    private String tg_url = "";
    private String kf_url = "";
    private String kf_vip_url = "";
    private String policy_url = "";
    private String public_accounts = "";
    private String public_accounts2 = "";
    private String lelire = "";
    /**
     * These are public and have no setters, so they are assigned directly; being non-transient,
     * they are also serialized along with the rest.
     */
    public String payCheck = "";
    public String registerCheck = "";
    public String activeCheck = "";

    public String getAppid() {
        return this.appid;
    }

    public String getAppname() {
        return this.appname;
    }

    public String getContent() {
        return this.content;
    }

    public String getDev_name() {
        return this.dev_name;
    }

    public String getHome_url() {
        return this.home_url;
    }


    public String getKf_url() {
        return this.kf_url;
    }


    public String getKf_vip_url() {
        return this.kf_vip_url;
    }


    public String getLelire() {
        return this.lelire;
    }

    public String getLogo() {
        return this.logo;
    }


    public String getPolicy_url() {
        return this.policy_url;
    }


    public String getPublic_accounts() {
        return this.public_accounts;
    }

    public String getPublic_accounts2() {
        return this.public_accounts2;
    }

    public String getQq_url() {
        return this.qq_url;
    }

    public String getQrcode_url() {
        return this.qrcode_url;
    }

    public String getTg_url() {
        return this.tg_url;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so both give false before equals is reached; "1"
     * gives true, while "true", " 1" or "01" give false.
     */
    public boolean ifActiveCheck() {
        if (TextUtils.isEmpty(activeCheck))
            return false;

        if (activeCheck.equals("1"))
            return true;
        else
            return false;
    }


    /**
     * Same rule as ifActiveCheck, applied to payCheck: null or "" is false, and only "1" is true.
     */
    public boolean ifPayCheck() {
        if (TextUtils.isEmpty(payCheck))
            return false;

        if (payCheck.equals("1"))
            return true;
        else
            return false;
    }

    /**
     * Same rule for registerCheck; a fresh instance returns false from all three checks because
     * each flag starts as "".
     */
    public boolean ifRegisterCheck() {
        if (TextUtils.isEmpty(registerCheck))
            return false;

        if (registerCheck.equals("1"))
            return true;
        else
            return false;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }


    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    public void setKf_url(String kf_url) {
        this.kf_url = kf_url;
    }


    public void setKf_vip_url(String kf_vip_url) {
        this.kf_vip_url = kf_vip_url;
    }


    public void setLogo(String logo) {
        this.logo = logo;
    }


    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public void setPublic_accounts(String public_accounts) {
        this.public_accounts = public_accounts;
    }

    public void setPublic_accounts2(String public_accounts2) {
        this.public_accounts2 = public_accounts2;
    }

    public void setQq_url(String qq_url) {
        this.qq_url = qq_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public void setTg_url(String tg_url) {
        this.tg_url = tg_url;
    }


    /**
     * Quotes each private string field; the three public check flags are not part of the output,
     * so read them directly when they matter.
     */
    public String toString() {
        return "AppInfo{" +
                "appid='" + appid + '\'' +
                ", appname='" + appname + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", content='" + content + '\'' +
                ", logo='" + logo + '\'' +
                ", home_url='" + home_url + '\'' +
                ", qrcode_url='" + qrcode_url + '\'' +
                ", qq_url='" + qq_url + '\'' +
                ", tg_url='" + tg_url + '\'' +
                ", kf_url='" + kf_url + '\'' +
                ", kf_vip_url='" + kf_vip_url + '\'' +
                ", policy_url='" + policy_url + '\'' +
                ", public_accounts='" + public_accounts + '\'' +
                ", public_accounts2='" + public_accounts2 + '\'' +
                ", lelire='" + lelire + '\'' +
                '}';
    }
}
