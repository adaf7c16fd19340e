package com.talvetor.palmHospital.me.contact;

/**
 * Outcome of a ContactSaveTask: onSaved after success (the id may be null), or onSaveFailed with the
 * thrown exception.
 */
public interface ContactSaveCallback {

    void onSaved(Long id);

    void onSaveFailed(Exception e);
}
