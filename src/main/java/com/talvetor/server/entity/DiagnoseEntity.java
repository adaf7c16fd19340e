/*
 * Public-field holder for one diagnosis entry and its HospDep list; selected defaults to 0.
 */
package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

public class DiagnoseEntity implements Serializable {
    public String diagnoseUuid;
    public String diagnoseContent;
    public String level;
    public String isEnd;
    public List<HospDep> deptList;
    public int selected;
}
