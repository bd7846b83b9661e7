/*
 * Reports one game role. Type 3 first sends an enterGame device event and type 1 a createRole user
 * event; every role, whatever its type, then goes to CpsReporter and to the channel's role report.
 * Each call uses sdk.gameActivity as it is when the runnable runs.
 */
package com.lanrenia.sdk.market.core;

import com.lanrenia.sdk.market.data.model.GameRoleInfo;

class GameRoleInfoRunnable implements Runnable {
    final IMixSDK sdk;
    final GameRoleInfo info;

    GameRoleInfoRunnable(IMixSDK sdk, GameRoleInfo info) {
        this.sdk = sdk;
        this.info = info;
    }

    @Override
    public void run() {
        // 3: 进入游戏，1: 创建角色
        if (info.getType() == 3) {
            CoreManager.getInstance().sendDeviceEvent(sdk.gameActivity, info, "enterGame");
        } else if (info.getType() == 1) {
            CoreManager.getInstance().sendUserEvent(sdk.gameActivity, info, "createRole");
        }
        CpsReporter.getInstance().reportRoleInfo(sdk.gameActivity, info);
        sdk.channelBase.reportGameRoleInfo(sdk.gameActivity, info);
    }
}
