package com.fentenix.mpay.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fentenix.mpay.downmgr.DownLoadService;
import com.fentenix.mpay.downmgr.HttpDownload;
import com.fentenix.mpay.filemgr.ZIPTool;
import com.fentenix.mpay.secmgr.EncTool;
import com.fentenix.mpay.secmgr.SDKSec;
import com.fentenix.mpay.tools.Constants;

import example.ExampleHost;
import example.HostActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DownloadServer;

/** The SDK engine's update check, download and unpacking (002 SdkMain.startInit through DownLoadService). */
@RunWith(RobolectricTestRunner.class)
public class SdkMainTest {

    @Test
    public void startInitDownloadsTheNewestEngineAndUnpacksItForLoading() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.jar"));
            out.write("engine 3.3.1".getBytes(StandardCharsets.UTF_8));
        }
        DownloadServer.publishEngine("3.3.1", "/sdk/fentenix_3.3.1_0.zip", zip.toByteArray());
        SdkMain.getInstance().m_IPayManager = null; // no engine loaded yet in this process
        SdkMain.getInstance().startInit(host, 0, ExampleHost.WARES_ID);
        Intent started = shadowOf(host).getNextStartedService();
        Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
        // SdkMain looks every 5 s whether the service's download has come, then unpacks it
        for (int i = 0; i < 30 && SDKSec.getAppSdkVersion().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(300);
        }
        assertEquals("3.3.1", SDKSec.getAppSdkVersion());
        assertEquals("engine 3.3.1", new String(Files.readAllBytes(new File(SdkMain.getInstance().getMainPath(), "SDK/main.jar").toPath()),
                StandardCharsets.UTF_8));
        assertTrue(SdkMain.getInstance().m_IPayManager != null);
    }

    @Test
    public void anEngineAtAnHttpsAddressIsDownloaded() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        byte[] zip = "engine 3.3.2".getBytes(StandardCharsets.UTF_8);
        DownloadServer.publish("/sdk/fentenix_3.3.2_0.zip", zip);
        File published = new File(host.getFilesDir(), "published.zip");
        Files.write(published.toPath(), zip);
        SdkMain.getInstance().appContext = host.getApplicationContext();
        Constants.SD_PATH = host.getFilesDir() + File.separator;
        String url = "https://data.payservice.example/sdk/fentenix_3.3.2_0.zip";
        assertEquals(0, HttpDownload.getInstance().download(host, url + "&" + url, zip.length, EncTool.md5TextFile(published), 0, null));
    }

    @Test
    public void engineFilesInASubfolderWithoutFolderEntriesAreUnpacked() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(dir, "fentenix_3.3.1_0.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("lib/engine.so"));
            out.write("engine 3.3.1".getBytes(StandardCharsets.UTF_8));
        }
        new File(dir, "SDK_tmp").mkdir();
        assertTrue(ZIPTool.zip2dir(zip, dir + "/SDK_tmp"));
        assertEquals("engine 3.3.1", new String(Files.readAllBytes(new File(dir, "SDK_tmp/lib/engine.so").toPath()), StandardCharsets.UTF_8));
    }
}
