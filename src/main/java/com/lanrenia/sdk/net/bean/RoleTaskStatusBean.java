package com.lanrenia.sdk.net.bean;

/**
 * 角色任务状态
 */
public class RoleTaskStatusBean {
    public static class TaskItem {
        public String id;
        public String coin;
        public String des;
        public String is_direct_drawal;
    }
}
