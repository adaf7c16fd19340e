/*
 * Checks that MainActivity's image view ends up with a picture fetched over HTTP. A bundled PNG is
 * served from a local server, and the app's HTTP requests are routed to it through the JVM proxy
 * properties.
 */
package com.talvetor.imagemodule;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;

import android.widget.ImageView;

import com.talvetor.palmHospital.HospitalStandIn;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        // Proxy properties are JVM-wide, so they are cleared after each test before the servers
        // stop.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        HospitalStandIn.stop();
    }

    @Test
    public void pictureComesThroughTheImageLoader() throws Exception {
        // The picture's host is reached through a proxy setting that points at a local server.
        String server = HospitalStandIn.serve(Files.readAllBytes(Paths.get("src/main/res/drawable/guide_1.png")));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is cut from the end of the base URL that serve returns.
        System.setProperty("http.proxyPort", server.substring(server.lastIndexOf(':') + 1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = (ImageView) activity.findViewById(IdRes.imageView1);
        // Passes once a drawable has been set on the view, and fails if none appears within 20 s.
        waitFor(() -> image.getDrawable() != null);
    }
}
