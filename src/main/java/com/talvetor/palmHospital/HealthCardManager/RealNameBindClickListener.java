package com.talvetor.palmHospital.HealthCardManager;

/**
 * Opens the same real-name page (type 2), there to bind a bank card to the patient.
 */
class RealNameBindClickListener extends RealNameAuthClickListener {

    RealNameBindClickListener(HealthCardManagerActivity activity) {
        super(activity);
    }
}
