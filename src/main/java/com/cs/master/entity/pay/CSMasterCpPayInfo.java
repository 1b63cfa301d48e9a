/*
 * Mutable bean the game fills before paying; CSMasterPayChannel reads every field into the order
 * form, passing amount on as the text given and ratio as its decimal string.
 */
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

/**
 * What the game sells: product id and name, amount in yuan (e.g. "6.99"), the coin ratio and the
 * paying role.
 */
public class CSMasterCpPayInfo {

    private String productId;
    private String productName;
    private String amount;
    /**
     * Primitive, so an unset ratio is 0 and is still sent as "0".
     */
    private int ratio;
    /**
     * CSMasterPayChannel calls this object's getters directly, so it must be set before the order
     * form is built.
     */
    private CSMasterCpUserInfo cpUserInfo;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public CSMasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }
}
