package com.talvetor.palmHospital;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talvetor.palm.jiangsuplat.application.PalmHospitalApplication;
import com.talvetor.palmHospital.home.HomeActivity;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.config.ApiUrls;
import com.talvetor.server.standin.HospitalServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** The hospital stand-in server for the screens' tests, on a free port with the app pointed at it. */
public final class HospitalStandIn {
    private static HttpServer files;

    /** Starts the server (its data then changes through HospitalServer.data()); logs in when asked. */
    public static ServerApi start(boolean login) throws Exception {
        int port = HospitalServer.start(0);
        ServerApi api = RoboGuice.getBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(ServerApi.class);
        // url.xml names the default port; the test takes a free one.
        ApiUrls.configure("http://127.0.0.1:" + port + "/Json", "", true);
        if (login) {
            api.login("13800138000", "abc123");
        }
        return api;
    }

    /** Serves body at every path of a second local server (a download host), without a length when asked with a query; returns its base URL. */
    public static String serve(byte[] body) throws IOException {
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getQuery() == null ? body.length : 0);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        return "http://127.0.0.1:" + files.getAddress().getPort();
    }

    public static void stop() {
        if (files != null) {
            files.stop(0);
            files = null;
        }
        HospitalServer.stop();
    }

    /** Runs the main looper (and its clock) until the app's background work has brought about done; false after 20 s. */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    public static void waitFor(BooleanSupplier done) {
        assertTrue(runUntil(done));
    }

    /** Opens the home screen, as the app does after the welcome screen, and waits for it to store the hospital's detail. */
    public static void openHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        PalmHospitalApplication app = (PalmHospitalApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> app.getHospitalDetail().getHospitalId() != null);
    }
}
