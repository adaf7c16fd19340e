/*
 * Runnable that writes the client's userData object with Java serialization into the app-private
 * file userData; any failure is only printed.
 */
package com.talvetor.server.client;

import android.content.Context;

import java.io.ObjectOutputStream;

/**
 * 保存登录状态到文件 userData
 */
class UserDataSaver implements Runnable {
    final ServerClientImpl client;

    UserDataSaver(ServerClientImpl client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            // MODE_PRIVATE overwrites the file, so each run keeps only the latest state.
            ObjectOutputStream out = new ObjectOutputStream(client.application.openFileOutput("userData", Context.MODE_PRIVATE));
            out.writeObject(client.userData);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
