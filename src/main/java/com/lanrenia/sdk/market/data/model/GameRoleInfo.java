/*
 * Carries a game role's profile, progress and payment summary as a serializable bean. Every field
 * starts with a placeholder default, so a partly filled object still returns a value from each
 * getter. String setters test input with TextUtils.isEmpty, which treats null and "" alike, and
 * handle empty input in one of two ways: most keep the current value, and a few store "1" instead.
 * Numeric setters store any value without checks.
 */
package com.lanrenia.sdk.market.data.model;

import android.text.TextUtils;

import java.io.Serializable;

public class GameRoleInfo implements Serializable {

    private String serverID = "1";
    private String serverName = "无";
    private String gameRoleName = "无";
    private String gameRoleID = "1";
    private String chapter = "无";
    /**
     * Long counterpart of gameRolePower. setGameRolePower writes both fields, but
     * setnGameRolePower writes only this one. After setGameRolePower(50) then
     * setnGameRolePower(5000000000L), the int stays 50 and this field holds 5000000000.
     */
    private long nGameRolePower = 1;
    private int gameRolePower = 1;
    private int gameRoleLevel = 1;
    private int vipLevel = 0;
    private String balance = "0";
    /**
     * Shares the default 1456789000 with gameRoleCTime, lastLoginTime, firstPayTime and
     * lastPayTime. The setters for these five longs store any value.
     */
    private long serverStartTime = 1456789000;
    private String partyId = "1";
    private String partyName = "无";
    private String professionID = "1";
    private String profession = "无";
    private String gender = "无";
    private long gameRoleCTime = 1456789000;
    private String totalPayAmount = "0";
    private int totalPayTimes = 0;
    private long lastLoginTime = 1456789000;
    private long firstPayTime = 1456789000;
    private long lastPayTime = 1456789000;
    private String userId = "0";
    private String username = "0";
    private String channelName = "0";

    /**
     * Possible values for type. Nothing in this class checks that type holds one of them.
     */
    public static final int CREATE = 1;
    public static final int UPGRADE = 2;
    public static final int ENTER_GAME = 3;
    public static final int EXIT_GAME = 4;
    /**
     * Starts as UPGRADE, so an object whose type is never set reports 2.
     */
    private int type = UPGRADE;

    public GameRoleInfo() {

    }

    public String getBalance() {
        return balance;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChapter() {
        return chapter;
    }

    public long getFirstPayTime() {
        return firstPayTime;
    }

    public long getGameRoleCTime() {
        return gameRoleCTime;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public int getGameRolePower() {
        return gameRolePower;
    }

    public String getGender() {
        return gender;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public long getLastPayTime() {
        return lastPayTime;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionID() {
        return professionID;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public long getServerStartTime() {
        return serverStartTime;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public int getTotalPayTimes() {
        return totalPayTimes;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getnGameRolePower() {
        return nGameRolePower;
    }

    /**
     * Empty or null input returns early and keeps the current value, here "0" by default. The
     * other early-return string setters follow the same rule.
     */
    public void setBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return;
        }
        this.balance = balance;
    }

    public void setChannelName(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        this.channelName = channelName;
    }

    public void setChapter(String chapter) {
        if (TextUtils.isEmpty(chapter)) {
            return;
        }
        this.chapter = chapter;
    }

    public void setFirstPayTime(long firstPayTime) {
        this.firstPayTime = firstPayTime;
    }

    public void setGameRoleCTime(long gameRoleCTime) {
        this.gameRoleCTime = gameRoleCTime;
    }

    /**
     * Unlike the skip-on-empty setters, this one replaces an empty or null id with "1". A later
     * empty call therefore overwrites a real id. setGameRoleName, setServerID, setServerName and
     * setTotalPayAmount behave the same way.
     */
    public void setGameRoleID(String gameRoleID) {
        if (TextUtils.isEmpty(gameRoleID))
            gameRoleID = "1";
        this.gameRoleID = gameRoleID;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    /**
     * Empty input becomes "1", not the "无" default the field starts with.
     */
    public void setGameRoleName(String gameRoleName) {
        if (TextUtils.isEmpty(gameRoleName))
            gameRoleName = "1";
        this.gameRoleName = gameRoleName;
    }

    /**
     * The chained assignment stores the int in gameRolePower and, widened to long, in
     * nGameRolePower.
     */
    public void setGameRolePower(int gameRolePower) {
        nGameRolePower = this.gameRolePower = gameRolePower;
    }

    public void setGender(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return;
        }
        this.gender = gender;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastPayTime(long lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    public void setPartyId(String partyId) {
        if (TextUtils.isEmpty(partyId)) {
            return;
        }
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        if (TextUtils.isEmpty(partyName)) {
            return;
        }
        this.partyName = partyName;
    }

    public void setProfession(String profession) {
        if (TextUtils.isEmpty(profession)) {
            return;
        }
        this.profession = profession;
    }

    public void setProfessionID(String professionID) {
        if (TextUtils.isEmpty(professionID)) {
            return;
        }
        this.professionID = professionID;
    }

    public void setServerID(String serverID) {
        if (TextUtils.isEmpty(serverID))
            serverID = "1";
        this.serverID = serverID;
    }

    /**
     * As in setGameRoleName, empty input gives "1", which differs from the field's initial "无".
     */
    public void setServerName(String serverName) {
        if (TextUtils.isEmpty(serverName))
            serverName = "1";
        this.serverName = serverName;
    }

    public void setServerStartTime(long serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    /**
     * Empty input stores "1", while the value before any call is "0".
     */
    public void setTotalPayAmount(String totalPayAmount) {
        if (TextUtils.isEmpty(totalPayAmount))
            totalPayAmount = "1";
        this.totalPayAmount = totalPayAmount;
    }

    public void setTotalPayTimes(int totalPayTimes) {
        this.totalPayTimes = totalPayTimes;
    }

    /**
     * Stores any int without checking it against the four constants above.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.userId = userId;
    }

    public void setUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        this.username = username;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setnGameRolePower(long nGameRolePower) {
        this.nGameRolePower = nGameRolePower;
    }

    /**
     * Lists all fields. serverStartTime is printed in quotes although it is a long, so anything
     * parsing this text cannot treat quoting as a sign of a string field.
     */
    @Override
    public String toString() {
        return "GameRoleInfo{" +
                "serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameRoleName='" + gameRoleName + '\'' +
                ", gameRoleID='" + gameRoleID + '\'' +
                ", chapter='" + chapter + '\'' +
                ", nGameRolePower=" + nGameRolePower +
                ", gameRolePower=" + gameRolePower +
                ", gameRoleLevel=" + gameRoleLevel +
                ", vipLevel=" + vipLevel +
                ", balance='" + balance + '\'' +
                ", serverStartTime='" + serverStartTime + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", professionID='" + professionID + '\'' +
                ", profession='" + profession + '\'' +
                ", gender='" + gender + '\'' +
                ", gameRoleCTime=" + gameRoleCTime +
                ", totalPayAmount='" + totalPayAmount + '\'' +
                ", totalPayTimes=" + totalPayTimes +
                ", lastLoginTime=" + lastLoginTime +
                ", firstPayTime=" + firstPayTime +
                ", lastPayTime=" + lastPayTime +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", channelName='" + channelName + '\'' +
                ", type=" + type +
                '}';
    }
}
