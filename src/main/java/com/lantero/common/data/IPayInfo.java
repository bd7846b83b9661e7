/*
 * Payment request value holding a product id, an order id and a product name fixed at
 * construction, plus an extension string that can be passed to the four-argument constructor or
 * set later.
 */
package com.lantero.common.data;

/**
 * desc 支付信息实体
 */
public class IPayInfo {

    private final String productId;
    private final String cpOrderId;
    private final String productName;
    /**
     * The only mutable field; it stays null when the three-argument constructor is used and
     * nothing is set afterwards.
     */
    private String extension;

    public IPayInfo(String productId, String cpOrderId, String productName) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
    }

    public IPayInfo(String productId, String cpOrderId, String productName, String extension) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.extension = extension;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Labels the output PayBean and prints unset fields as null.
        return "PayBean{" +
                "productId='" + productId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", productName='" + productName + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
