package com.talvetor.palm.jiangsuplat.application;

import java.io.ObjectOutputStream;

class HospitalDetailSaver implements Runnable {
    final PalmHospitalApplication application;

    HospitalDetailSaver(PalmHospitalApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try (ObjectOutputStream out = new ObjectOutputStream(
                this.application.openFileOutput("hospitalInfo", 0))) {
            out.writeObject(this.application.hospitalDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
