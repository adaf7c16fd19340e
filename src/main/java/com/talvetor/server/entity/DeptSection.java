/*
 * Describes one section by id, name and intro text, and links it to a SectionDetail that carries a
 * title and a doctor list.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

public class DeptSection implements Serializable {
    private String sectionId;
    private String sectionIntro;
    private String sectionName;
    /**
     * Stored as a reference and null until setSectionDetail runs, so callers going from a section
     * to its doctors must check it first.
     */
    private SectionDetail sectionDetail;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionIntro() {
        return sectionIntro;
    }

    public void setSectionIntro(String sectionIntro) {
        this.sectionIntro = sectionIntro;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public SectionDetail getSectionDetail() {
        return sectionDetail;
    }

    public void setSectionDetail(SectionDetail sectionDetail) {
        this.sectionDetail = sectionDetail;
    }
}
