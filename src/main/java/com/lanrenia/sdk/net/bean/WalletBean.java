/*
 * Models a wallet response holding a coupon count, a coin amount, a point total, a description and
 * a list of cards. Each CardDataBean describes one card with its purchase state and switch, and
 * nests a FundDataBean that carries the price, reward coins and days. All three classes are
 * Serializable, and for a WalletBean to serialize, the list implementation and every nested bean
 * must be serializable as well. Most counts travel as strings; only coinMoney and the card and
 * fund figures are ints.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;
import java.util.List;

public class WalletBean implements Serializable {

    //优惠券数量
    private String couponNum;
    //金币数量
    private int coinMoney;
    //用户总积分数
    private String userPoint;
    //卡券的信息
    private List<CardDataBean> cardList;

    /**
     * The accessors are named WalletDesc, but mapping based on field names uses the key
     * wallet_desc.
     */
    private String wallet_desc;

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this bean; the result is null when the list was never set.
     */
    public List<CardDataBean> getCardList() {
        return cardList;
    }

    public int getCoinMoney() {
        return coinMoney;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getUserPoint() {
        return userPoint;
    }

    public String getWalletDesc() {
        return wallet_desc;
    }

    public void setCardList(List<CardDataBean> cardList) {
        this.cardList = cardList;
    }

    public void setCoinMoney(int coinMoney) {
        this.coinMoney = coinMoney;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }


    public void setWalletDesc(String wallet_desc) {
        this.wallet_desc = wallet_desc;
    }

    @Override
    public String toString() {
        // cardList prints through the list's own toString, which calls each CardDataBean's
        // toString in turn.
        return "WalletBean{" +
                "couponNum='" + couponNum + '\'' +
                ", coinMoney=" + coinMoney +
                ", userPoint='" + userPoint + '\'' +
                ", cardList=" + cardList +
                '}';
    }



    //卡券中心
    public static class CardDataBean implements Serializable {

        //卡券
        private String id;
        //卡券的标题
        private String title;
        //卡券的图标
        private String item;
        //卡券的level
        private String level;
        //卡券的sort
        private String sort;

        //卡券的数值
        private FundDataBean data;

        //获取剩余天数
        private String lastDays;

        //获取卡券的状态(0 未购买、1 已购买  )
        private String getStatus;

        //控制购买开关
        private String buySwitch;

        //获取天数
        private int getDays;
        //是否需要购买，(0:满足条件，可以购买；1：条件不满足，不能购买,当前的卡券对应的liftStatus)
        private String buyStatus;

        /**
         * Per the field comment, "0" means the conditions are met and the card can be bought, and
         * "1" means they are not; the string is returned as is.
         */
        public String getBuyStatus() {
            return buyStatus;
        }

        /**
         * True only for the exact lowercase "on"; null or "ON" give false.
         */
        public boolean isBuySwitchOpen() {
            return "on".equals(buySwitch);
        }

        public String getBuySwitch() {
            return buySwitch;
        }

        public FundDataBean getData() {
            return data;
        }


        public String getId() {
            return id;
        }

        public String getItem() {
            return item;
        }

        public String getLastDays() {
            return lastDays;
        }

        public String getLevel() {
            return level;
        }


        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }


        /**
         * Per the field comment, "0" means not bought and "1" means bought; the raw string is
         * returned.
         */
        public String getGetStatus() {
            return getStatus;
        }

        /**
         * An int that defaults to 0 when the field is never set.
         */
        public int getGetDays() {
            return getDays;
        }


        public void setBuyStatus(String buyStatus) {
            this.buyStatus = buyStatus;
        }

        public void setBuySwitch(String buySwitch) {
            this.buySwitch = buySwitch;
        }

        public void setData(FundDataBean data) {
            this.data = data;
        }


        public void setId(String id) {
            this.id = id;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public void setLastDays(String lastDays) {
            this.lastDays = lastDays;
        }

        public void setLevel(String level) {
            this.level = level;
        }


        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public void setGetStatus(String getStatus) {
            this.getStatus = getStatus;
        }

        public void setGetDays(int getDays) {
            this.getDays = getDays;
        }

        @Override
        public String toString() {
            // Prints only the identity fields and data, and data expands through FundDataBean's
            // own toString.
            return "CardDataBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", item='" + item + '\'' +
                    ", level='" + level + '\'' +
                    ", sort='" + sort + '\'' +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * 购买月卡、省钱卡、商人卡、基金以及返回的数据
     */
    public static class FundDataBean implements Serializable {
        /**
         * original_cost and cost are stored separately; nothing in this class derives a discount
         * from them.
         */
        private int original_cost;//原价数
        private String title;
        private int cost;       //现价数

        private String desc;//信息描述

        private int coin;//获取金币

        /**
         * Per its comment, the number of days for a time-limited discount; it defaults to 0.
         */
        private int day;//获取的天数（限时折扣）

        public String getTitle() {
            return title;
        }

        public int getCost() {

            return cost;
        }

        public String getDesc() {
            return desc;
        }

        public int getCoin() {
            return coin;
        }

        public int getDay() {
            return day;
        }

        public int getOriginal_cost() {
            return original_cost;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setOriginal_cost(int original_cost) {
            this.original_cost = original_cost;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            // Lists every field, starting with title.
            return "FundDataBean{" +
                    "title='" + title + '\'' +
                    ", original_cost=" + original_cost +
                    ", cost=" + cost +
                    ", desc='" + desc + '\'' +
                    ", coin=" + coin +
                    ", day=" + day +
                    '}';
        }
    }
}
