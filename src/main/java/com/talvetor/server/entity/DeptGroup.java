/*
 * Holds one named group of DeptItem entries plus display text such as description, icon and
 * remark, all kept as strings with plain getters and setters. Nothing is validated or derived, so
 * each field reads null until its setter runs.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DeptGroup implements Serializable {
    private String groupName;
    private String groupCode;
    private String groupDesc;
    private String groupId;
    private String groupIcon;
    private String groupRemark;
    /**
     * setItems keeps the caller's list itself rather than a copy, so later edits to that list show
     * through getItems; the field stays null, not empty, until set.
     */
    private ArrayList<DeptItem> items;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public ArrayList<DeptItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DeptItem> items) {
        this.items = items;
    }
}
