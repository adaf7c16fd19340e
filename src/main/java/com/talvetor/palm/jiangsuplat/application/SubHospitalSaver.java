package com.talvetor.palm.jiangsuplat.application;

import java.io.ObjectOutputStream;

class SubHospitalSaver implements Runnable {
    final PalmHospitalApplication application;

    SubHospitalSaver(PalmHospitalApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try (ObjectOutputStream out = new ObjectOutputStream(
                this.application.openFileOutput("subHospitalList", 0))) {
            out.writeObject(this.application.subHospitals);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
