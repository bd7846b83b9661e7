/*
 * Carries the details of one purchase order as a serializable bean. Each field starts with a
 * placeholder default, and every setter stores its argument unchecked, so null or empty strings
 * pass through, unlike in GameRoleInfo. Price, count, amount and exchange rate are set
 * independently, and nothing here derives one from another.
 */
package com.lanrenia.sdk.market.data.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String cPOrderID = "1";    //CP订单号Id

    private String productID = "1";    //产品/道具Id

    private String productName = "1";    //产品名

    private String productDesc = "1";    //产品描述

    private double price = 0;    //产品人民币标价（元为单位）

    private int count = 1;    //商品数量

    private int amount = 0;    //游戏币数量

    /**
     * Boxed, so it can be set to null. A caller that unboxes getExchangeRate() into an int then
     * gets a NullPointerException.
     */
    private Integer exchangeRate = 1;    //与人民币兑换比率

    private String currencyCode = "CNY";    //货币代码

    private String currencyName = "1";    //货币名称

    private String extrasParams = "0";    //透传参数

    /**
     * Defaults to "0", like extrasParams, rawData and callbackUrl. currencyCode starts at "CNY"
     * and the other string fields start at "1".
     */
    private String sPOrderID = "0";

    private String rawData = "0";    //回调原始数据

    private String callbackUrl = "0";    //回调url

    public OrderInfo() {

    }

    public int getAmount() {
        return amount;
    }

    /**
     * The accessors use CPOrderID and SPOrderID while the fields are cPOrderID and sPOrderID.
     * JavaBeans introspection, which keeps a name whose first two letters are capitals, reports
     * the properties as CPOrderID and SPOrderID.
     */
    public String getCPOrderID() {
        return cPOrderID;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getCount() {
        return count;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public Integer getExchangeRate() {
        return exchangeRate;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public double getPrice() {
        return price;
    }


    public String getProductDesc() {
        return productDesc;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getRawData() {
        return rawData;
    }

    public String getSPOrderID() {
        return sPOrderID;
    }


    /**
     * Independent of price, count and exchangeRate. Setting count to 2 leaves amount unchanged.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(Integer exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    /**
     * Stored as a double, so a sum such as 0.1 + 0.2 shows in toString as 0.30000000000000004.
     */
    public void setPrice(double price) {
        this.price = price;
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

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setSPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    /**
     * Prints every field as stored, including rawData and callbackUrl, and prints null for any
     * string or exchangeRate that was set to null.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "cPOrderID='" + cPOrderID + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", amount=" + amount +
                ", exchangeRate=" + exchangeRate +
                ", currencyCode='" + currencyCode + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", extrasParams='" + extrasParams + '\'' +
                ", sPOrderID='" + sPOrderID + '\'' +
                ", rawData='" + rawData + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                '}';
    }
}
