// Stand-in for SenseTime's licence service, which activates the licence of its face and card
// recognition SDK online. No licence can be had here, so activation is always refused.
package com.sensetime.service;

import android.content.Context;
import android.util.Log;

public class STService {
    private static STService instance;

    public static synchronized STService getInstance(Context context) {
        if (instance == null) {
            instance = new STService();
        }
        return instance;
    }

    public void activateInBackground(String appId, String appSecret) {
        Log.w("STService", "licence activation refused: no licence for this app");
    }
}
