package com.talvetor.palmHospital.home;

import static com.talvetor.palmHospital.HospitalStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvetor.palmHospital.HospitalStandIn;
import com.talvetor.palmHospital.updateVersion.NewVersionDownloadService;
import com.talvetor.server.standin.HospitalServer;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class PatchAndUpdateTest {
    private static final byte[] PATCH = "patch bytes".getBytes(StandardCharsets.UTF_8);

    @After
    public void tearDown() {
        HospitalStandIn.stop();
    }

    private static String offerPatch() throws Exception {
        // Signum 1 keeps the 16 digest bytes positive, and %032x keeps leading zeros. A digest
        // whose first byte is below 0x10 still gives 32 hex digits, matching the file names
        // checked below.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PATCH)));
        // The patch bytes are served first, and the URL they get is the one the patch entry names.
        String url = HospitalStandIn.serve(PATCH) + "/fix.patch?chunked";
        HospitalStandIn.start(true);
        JsonObject patch = HospitalServer.data().getAsJsonObject("patch");
        patch.addProperty("flag", 0);
        patch.addProperty("patchMd5", md5);
        patch.addProperty("patchUrl", url);
        return md5;
    }

    @Test
    public void offeredPatchIsDownloadedCheckedAndApplied() throws Exception {
        String md5 = offerPatch();
        Robolectric.buildActivity(HomeActivity.class).setup();
        File applied = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apatch/" + md5 + ".patch");
        // The applied copy appears after the download, so the test waits for it, then checks it
        // holds the served bytes.
        waitFor(applied::exists);
        assertEquals("patch bytes", new String(Files.readAllBytes(applied.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void tamperedPatchFileIsNotAppliedButFetchedAgain() throws Exception {
        String md5 = offerPatch();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "AndFix");
        dir.mkdirs();
        // A file under AndFix with the patch's name but other bytes has the right name and the
        // wrong MD5.
        Files.write(new File(dir, md5 + ".patch").toPath(), "other bytes".getBytes(StandardCharsets.UTF_8));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // patchName being set shows home has dealt with the patch; by then no applied copy may
        // exist.
        waitFor(() -> home.patchName != null);
        File applied = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apatch/" + md5 + ".patch");
        assertFalse(applied.exists());
        // The bad file is gone, so the next start downloads the patch again and applies it.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(applied::exists);
    }

    @Test
    public void newerVersionIsDownloadedFromTheLinkTheServerNames() throws Exception {
        HospitalStandIn.start(false);
        HospitalServer.data().getAsJsonObject("version").addProperty("versionCode", 2);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(welcome).peekNextStartedService() != null);
        Intent service = shadowOf(welcome).getNextStartedService();
        NewVersionDownloadService downloader = Robolectric.buildService(NewVersionDownloadService.class, service)
                .create().startCommand(0, 1).get();
        DownloadManager manager = (DownloadManager) downloader.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals("http://127.0.0.1:18080/Json/app.apk", request.getUri().toString());
    }
}
