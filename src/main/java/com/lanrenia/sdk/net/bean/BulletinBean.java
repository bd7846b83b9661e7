package com.lanrenia.sdk.net.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公告/消息。type: 1 落地页 2 富文本 3 图片
 */
public class BulletinBean implements Serializable {
    private String msg_id;
    private String title;
    private String content;
    private String sendtime;//秒
    private String has_read;//1 已读 0 未读
    private String tid_img;
    private String sender;
    private String type;
    private String url;
    private String imageLinks;
    private transient boolean selected;//本地选中状态

    public String getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendtime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(sendtime + "000")));
    }

    public boolean hasRead() {
        return !("0".equals(has_read));
    }

    public void setHas_read(String has_read) {
        this.has_read = has_read;
    }

    public String getTid_img() {
        return tid_img;
    }

    public String getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImageLinks() {
        return imageLinks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
