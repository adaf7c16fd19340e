/*
 * Holds one item's name, code, description and price as plain strings, each read and written by
 * its own getter and setter.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class DeptItem implements Serializable {
    private String itemName;
    private String itemCode;
    private String itemDesc;
    /**
     * The price stays a string; nothing here parses it, so any comparison or sum needs the caller
     * to convert it first.
     */
    private String itemPrice;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }
}
