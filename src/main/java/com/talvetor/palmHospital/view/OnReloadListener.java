package com.talvetor.palmHospital.view;

/**
 * Told when the user asks a failed view to load again.
 */
public interface OnReloadListener {
    void onReload(ReloadView failedView);
}
