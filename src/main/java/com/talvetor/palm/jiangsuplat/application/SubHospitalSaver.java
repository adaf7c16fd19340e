/*
 * Runnable that writes PalmHospitalApplication's subHospitals list to the private file
 * subHospitalList with Java serialization, replacing what was there; errors are only printed.
 */
package com.talvetor.palm.jiangsuplat.application;

import android.content.Context;

import java.io.ObjectOutputStream;

class SubHospitalSaver implements Runnable {
    final PalmHospitalApplication application;

    SubHospitalSaver(PalmHospitalApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // The field is read when run executes, not when the saver is built, so the newest assigned
        // list is written.
        try (ObjectOutputStream out = new ObjectOutputStream(
                this.application.openFileOutput("subHospitalList", Context.MODE_PRIVATE))) {
            out.writeObject(this.application.subHospitals);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
