/*
 * Callback that RegisterTask invokes after a registration succeeds.
 */
package com.talvetor.palmHospital.task;

public interface RegisterListener {
    public void onComplete();
}
