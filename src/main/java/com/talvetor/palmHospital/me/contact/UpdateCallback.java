/*
 * Outcome of a contact update: onUpdated on success, or onUpdateFailed with the exception.
 */
package com.talvetor.palmHospital.me.contact;

public interface UpdateCallback {

    void onUpdated();

    void onUpdateFailed(Exception e);
}
