package com.talvetor.palmHospital.HealthCardManager;

import com.talvetor.common.baseclass.ResultCallback;

/**
 * Result of submitting the card holder's identity before the plugin applies; the application goes
 * on either way, so nothing is done with it.
 */
class EmptyResultCallback implements ResultCallback<String> {
    final UnionPayOpenHealthCardActivity activity;

    EmptyResultCallback(UnionPayOpenHealthCardActivity activity) {
        this.activity = activity;
    }
}
