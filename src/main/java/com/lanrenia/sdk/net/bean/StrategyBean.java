/*
 * Holds one strategy article entry, with its id, title, content, source, sender, image link and
 * read flag, and formats the send time for display. getSendtime takes the stored seconds value,
 * appends three zeros to turn it into milliseconds, and hands it to stampToTime, which renders a
 * yyyy-MM-dd date.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StrategyBean implements Serializable {
    /**
     * 攻略的id
     */
    private String aid;
    /**
     * 攻略的内容
     */
    private String content;
    /**
     * 攻略的来源
     */
    private String from;
    /**
     * 1 已读 0 未读
     */
    private String has_read;
    /**
     * 发送者
     */
    private String sender;
    /**
     * 发送时间
     */
    private String sendtime;
    /**
     * 图片连接
     */
    private String tid_img;
    /**
     * 攻略标题的名字
     */
    private String title;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getHas_read() {
        return has_read;
    }

    public void setHas_read(String has_read) {
        this.has_read = has_read;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Appending "000" multiplies a seconds string by 1000 as text; a null or non-numeric sendtime
     * makes Long.parseLong in stampToTime throw NumberFormatException.
     */
    public String getSendtime() {
        return stampToTime(sendtime+"000");
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getTid_img() {
        return tid_img;
    }

    public void setTid_img(String tid_img) {
        this.tid_img = tid_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 判断消息是否已读
     *
     * @return boolean true已读  false 未读
     */
    public boolean hasRead() {
        // Only the exact string "0" means unread, so null, "1" or any other value counts as read.
        return !("0".equals(has_read));
    }

    /**
     * 秒时间戳转时间
     *
     * @param timestamp 这里不是秒，而是毫秒时间戳
     * @return
     */
    public String stampToTime(String timestamp) {
        Date date = new Date();
        // SimpleDateFormat uses the device's default time zone, so the same timestamp can show
        // different days on devices in different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = new Date(Long.parseLong(timestamp));
        String format1 = format.format(date1);
        return format1;
    }

}
