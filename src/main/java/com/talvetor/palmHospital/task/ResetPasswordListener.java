/*
 * Callback that ResetPasswordTask invokes once a password reset has succeeded.
 */
package com.talvetor.palmHospital.task;

public interface ResetPasswordListener {
    public void onComplete();
}
