package com.lanrenia.sdk.ui.personal;

/**
 * 个人中心九宫格的一项: 图标, 标题和角标
 */
public class PCBean {
    public int icon;
    public String title;
    public boolean isShowNewPoint;
    public boolean isShowHotPoint;
    public boolean isShowPoint;

}
