package com.fentenix.pay.mobile.iapppaysecservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.task.DownloadTask;

import example.ExampleHost;
import example.HostActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.DownloadServer;

/** The cashier's resource pack and its client update, from the download server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void cashierUnzipsTheResourcePackIntoItsFiles() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("respack/version.txt"));
            out.write("2".getBytes(StandardCharsets.UTF_8));
        }
        DownloadServer.publish("/qryConfig/payment/notifyCallBackUrl", zip.toByteArray());
        PayActivity cashier = new PayActivity();
        cashier.mActivity = host;
        cashier.WaresId = ExampleHost.WARES_ID;
        PaySdkContext.getInstance().register(cashier);
        ResourceHelper.getInstance(host);
        PaySdkContext.resultCode = 0;
        cashier.getResourcesFile();
        assertEquals(1, PaySdkContext.resultCode);
        assertEquals("2", new String(Files.readAllBytes(new File(host.getFilesDir(), "respack/version.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(host.getFilesDir(), "tempzip/temp.zip").exists());
    }

    @Test
    public void clientUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "PK update 3.3.1".getBytes(StandardCharsets.UTF_8);
        DownloadServer.publish("/client/update.apk", apk);
        new DownloadTask(host, "http://res.example:6868/client/update.apk").execute();
        Intent[] install = new Intent[1];
        ExampleHost.waitFor(() -> (install[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }
}
