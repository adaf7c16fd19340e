package com.talvetor.palm.jiangsuplat.application;

import java.io.ObjectOutputStream;

class HospitalDetailSaver implements Runnable {
    final PalmHospitalApplication application;

    HospitalDetailSaver(PalmHospitalApplication paramPalmHospitalApplication) {
        this.application = paramPalmHospitalApplication;
    }

    @Override
    public void run() {
        try (ObjectOutputStream out = new ObjectOutputStream(
                this.application.openFileOutput("hospitalInfo", 0))) {
            out.writeObject(this.application.hospitalDetail);
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }
}
