package com.lanrenia.sdk.analy.db;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;

/**
 * 保存在本地的最新角色信息：RoleInfoBean 的字段加上角色名、等级、保存时间
 */
public class DbRole extends RoleInfoBean {
    private String role;
    private String level;
    private String time;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
