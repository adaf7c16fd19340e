/*
 * Public-field pair of a department id and name, both strings.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class HospDep implements Serializable {
    public String deptId;
    public String deptName;
}
