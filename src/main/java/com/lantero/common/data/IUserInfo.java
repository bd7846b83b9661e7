package com.lantero.common.data;

/**
 * desc 用户信息实体
 */
public class IUserInfo {

    private final String userId;
    private final String userName;
    private final String userToken;

    public IUserInfo(String userId, String userName, String userToken) {
        this.userId = userId;
        this.userName = userName;
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
