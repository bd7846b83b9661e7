/*
 * Serializable holder for a game role's server and role details, plus currentFlag, which tags the
 * data with one of three constants: role creation, a level-up or entering the game. Every field is
 * set and read through plain accessors with no validation, and toString prints them all for
 * logging.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

public class GameRoleInfo implements Serializable {
    /**
     * These are the values meant for currentFlag; a new instance has flag 0, which none of them
     * equals, until setCurrentFlag runs.
     */
    public static final int CREATE = 1;
    public static final int UPGRADE = 2;
    public static final int ENTER_GAME = 3;
    private int currentFlag;// 标识当前传入的数据
    private String serverID; // 区服ID
    private String serverName; // 区服名
    private String serverStartTime; // 开服时间
    private String gameRoleName; // 角色名称
    private String gameRoleID;// 角色ID
    private String createRoleTime;// 创建角色时间
    /**
     * Level is an int defaulting to 0, while reportLevel is kept separately as a string.
     */
    private int gameRoleLevel; // 角色等级
    private String reportLevel;// 上报级别
    private String levelTime;// 达到级别时间
    private int vipLevel;// VIP等级

    public String getCreateRoleTime() {
        return this.createRoleTime;
    }

    public int getCurrentFlag() {
        return this.currentFlag;
    }

    public String getGameRoleID() {
        return this.gameRoleID;
    }

    public int getGameRoleLevel() {
        return this.gameRoleLevel;
    }

    public String getGameRoleName() {
        return this.gameRoleName;
    }

    public String getReportLevel() {
        return this.reportLevel;
    }

    public String getServerID() {
        return this.serverID;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getServerStartTime() {
        return this.serverStartTime;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    /**
     * Stores the flag as given; nothing here checks it against CREATE, UPGRADE or ENTER_GAME, so
     * any int is accepted.
     */
    public void setCurrentFlag(int flag) {
        this.currentFlag = flag;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setReportLevel(String reportLevel) {
        this.reportLevel = reportLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerStartTime(String serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * String fields are wrapped in single quotes and an unset one prints as the text null, e.g.
     * serverID='null'.
     */
    public String toString() {
        return "GameRoleInfo{currentFlag=" + this.currentFlag + ", serverID='" + this.serverID + '\'' + ", serverName='" + this.serverName + '\'' + ", serverStartTime='" + this.serverStartTime + '\'' + ", gameRoleName='" + this.gameRoleName + '\'' + ", gameRoleID='" + this.gameRoleID + '\'' + ", createRoleTime='" + this.createRoleTime + '\'' + ", gameRoleLevel=" + this.gameRoleLevel + ", reportLevel='" + this.reportLevel + '\'' + ", levelTime='" + this.levelTime + '\'' + ", vipLevel=" + this.vipLevel + '}';
    }
}
