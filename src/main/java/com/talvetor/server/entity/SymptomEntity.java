/*
 * Public-field holder for one symptom's uuid, name and content strings.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class SymptomEntity implements Serializable {
    public String symptomUuid;
    public String symptomName;
    public String symptomContent;
}
