/*
 * Payment request holder covering product, price, currency and order fields, with count derived
 * from price and exchangeRate as the class comment states. getProductText reads count back to
 * build the display name, putting the number in front unless proNameDisplayTypes is changed from
 * DISPLAY_COUNT. Because setExchangeRate only recomputes when price is above zero, the order of
 * the two setters matters for a negative price, and an order whose setPrice is never called keeps
 * the default count of 1.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Payment request. count has no setter and is derived as price * exchangeRate truncated to int. setPrice
 * always recomputes it; setExchangeRate recomputes it only when price > 0.
 */
public class OrderInfo implements Serializable {
    /**
     * Item type and channel values; the fields default to the platform ones, and the setters
     * accept any value, not just these.
     */
    public static final String PAY_ITEM_TYPE_PLATFORM = "platform";
    public static final String PAY_ITEM_TYPE_7477 = "7477";
    public static final int PAY_CHANNEL_PLATFORM = 1;
    public static final int PAY_CHANNEL_7477 = 7477;
    /**
     * Values for proNameDisplayTypes; getProductText treats only 0 as "show the count", so any
     * other int hides it.
     */
    public static final int DISPLAY_COUNT = 0;// 展示数值
    public static final int NO_DISPLAY_COUNT = 1;// 不展示数值
    private String cPOrderID = "";// cp订单号
    private String productID = "";// 产品编号

    private String productName = "";// 产品名称

    private String productDesc = "";// 产品描述

    private String itemTypes = PAY_ITEM_TYPE_PLATFORM;// 商品类型, 默认: platform
    private double price = 0.0f;// 产品价格，单位：元
    /**
     * Starts at 1, not 0, so an order whose price is never set still shows a count of 1 in
     * getProductText.
     */
    private int count = 1;// 游戏币数值，根据产品和兑换比自动计算
    private int proNameDisplayTypes = DISPLAY_COUNT; // 是否展示游戏币数值: 0 展示 ，1：不展示。会把数值放到商品名前面
    /**
     * amount and realamount are stored as given; nothing here derives them from price or count.
     */
    private double amount = 0.0f;// 资费，单位：元
    private double realamount = -1f;// 实际支付金额(元)，默认为-1
    private int exchangeRate = 1;// 兑换比例 --1元兑换多少游戏币（虚拟币)，支持用户购买的产品具有不同的兑换比例

    private String currencyCode = ""; // 三字母货币代码
    private String currencyName = "";// 货币中文名
    private String extrasParams = "";// CP扩展字段，由CP定义
    private String sPOrderID = "";

    private int payChannel = PAY_CHANNEL_PLATFORM;// 支付渠道。默认是平台内支付

    public double getAmount() {
        return this.amount;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }


    /**
     * 获取兑换比例
     *
     * @return 1元兑换多少游戏币（虚拟币) ，支持用户购买的产品具有不同的兑换比例
     */
    public int getExchangeRate() {
        return this.exchangeRate;
    }

    public String getExtrasParams() {
        return this.extrasParams;
    }

    public String getItemTypes() {
        return this.itemTypes;
    }

    public int getPayChannel() {
        return this.payChannel;
    }

    public double getPrice() {
        return this.price;
    }

    public int getProNameDisplayTypes() {
        return this.proNameDisplayTypes;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getProductID() {
        return this.productID;
    }

    public String getProductName() {
        return this.productName;
    }

    /**
     * With the default display type, count is prepended with no separator: price 6, rate 10 and
     * name "Gems" give "60Gems". Any other display type returns productName unchanged.
     */
    public String getProductText() {
        if (proNameDisplayTypes == DISPLAY_COUNT)
            return count + productName;

        return productName;
    }

    public double getRealamount() {
        return this.realamount;
    }

    public String getcPOrderID() {
        return this.cPOrderID;
    }

    public String getsPOrderID() {
        return this.sPOrderID;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }


    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * 设置兑换比例
     *
     * @param exchangeRate 1元兑换多少游戏币（虚拟币)，支持用户购买的产品具有不同的兑换比例，由CP定义
     */
    public void setExchangeRate(int exchangeRate) {
        // The rate is stored first so that a later setPrice uses it. While price is still at its
        // default 0, count is left alone, so a fresh order given rate 10 keeps count 1.
        this.exchangeRate = exchangeRate;
        if (price > 0) {
            // With price 6.5 already set, rate 10 gives count 65, replacing the 6 that setPrice
            // computed with the old rate of 1.
            this.count = BigDecimal.valueOf(this.price).multiply(BigDecimal.valueOf(exchangeRate)).intValue();
        }
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setItemTypes(String itemTypes) {
        this.itemTypes = itemTypes;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Uses the exchangeRate held at call time, so setPrice(0) gives count 0, whereas an untouched
     * order keeps 1. A product beyond int range is not clamped, because BigDecimal.intValue keeps
     * only the low 32 bits.
     */
    public void setPrice(double price) {
        this.price = price;

        // The product truncates toward zero. 6.5 × 10 gives 65 and 0.99 × 1 gives 0. The decimal
        // product avoids double rounding, so 0.29 × 100 gives 29. A negative price gives a
        // negative count.
        this.count = BigDecimal.valueOf(this.price).multiply(BigDecimal.valueOf(exchangeRate)).intValue();
    }

    public void setProNameDisplayTypes(int proNameDisplayTypes) {
        this.proNameDisplayTypes = proNameDisplayTypes;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealamount(double realamount) {
        this.realamount = realamount;
    }

    public void setcPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    /**
     * Strings are quoted, so the empty defaults show as '' rather than null.
     */
    public String toString() {
        return "OrderInfo{" + "cPOrderID='" + this.cPOrderID + '\'' + ", productID='" + this.productID + '\'' + ", productName='" + this.productName + '\'' + ", productDesc='" + this.productDesc + '\'' + ", itemTypes='" + this.itemTypes + '\'' + ", price=" + this.price + ", count=" + this.count + ", proNameDisplayTypes=" + this.proNameDisplayTypes + ", amount=" + this.amount + ", exchangeRate=" + this.exchangeRate + ", currencyCode='" + this.currencyCode + '\'' + ", currencyName='" + this.currencyName + '\'' + ", extrasParams='" + this.extrasParams + '\'' + ", sPOrderID='" + this.sPOrderID + '\'' + ", payChannel=" + this.payChannel + '}';
    }
}
