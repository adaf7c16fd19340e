/*
 * Runnable that writes PalmHospitalApplication's hospitalDetail field to the private file
 * hospitalInfo with Java serialization, replacing what was there; errors are only printed.
 */
package com.talvetor.palm.jiangsuplat.application;

import android.content.Context;

import java.io.ObjectOutputStream;

class HospitalDetailSaver implements Runnable {
    final PalmHospitalApplication application;

    HospitalDetailSaver(PalmHospitalApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // The field is read when run executes, not when the saver is built, so the newest assigned
        // value is written.
        try (ObjectOutputStream out = new ObjectOutputStream(
                this.application.openFileOutput("hospitalInfo", Context.MODE_PRIVATE))) {
            out.writeObject(this.application.hospitalDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
