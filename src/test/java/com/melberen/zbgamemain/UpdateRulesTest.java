/*
 * Runs the update flow against the local test server: the notice and update prompts from
 * HJApi.checkUpdate, a resumed APK download, and failed checks and downloads. Each test starts a
 * call or thread, lets queued work run with settle(), then reads the codes in handled, the dialog
 * shown and the server's request log.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.soltaza.HJApi;
import com.soltaza.thread.CheckUpdateThread;
import com.soltaza.thread.DownloadApkThread;
import com.soltaza.thread.HJAppInitThread;
import com.soltaza.wrapper.bean.HJInitInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** Notice and update prompts, forced or not, resumed downloads and failed checks. */
public class UpdateRulesTest extends GameTestBase {

    @Test
    public void updateCancelEndsCheckUnlessForcedWhenNoticeQuits() throws Exception {
        launch();
        HJInitInfo info = config();
        HJApi.checkUpdate(info, "zennedor", apiHandler(info));
        settle();
        tap("positive", null);
        tap("negative", null);
        assertEquals(List.of(HJApi.NEED_NOTICE, HJApi.CHECK_UPDATE_DONE), handled);

        // A higher minVersionCode makes HJServer mark the update forced and the notice not
        // closable, so this notice no longer just moves on to the update prompt.
        server.data.addProperty("minVersionCode", 2);
        HJApi.checkUpdate(info, "zennedor", apiHandler(info));
        settle();
        assertEquals("公告", title());
        trapExit();
        // Under trapExit, this SecurityException is how the test sees the game trying to quit from
        // the notice's positive button.
        assertThrows(SecurityException.class, () -> tap("positive", null));
    }

    @Test
    public void downloadResumesPartWithProgress() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        File part = new File(Environment.getExternalStorageDirectory(), "download/zennedor1045.apkpart");
        part.getParentFile().mkdirs();
        // Keeping only the first 1000 bytes makes the thread ask for bytes=1000-; HJServer answers
        // 206 with the remainder, or 416 if the file is not longer than 1000 bytes.
        Files.write(part.toPath(), Arrays.copyOf(apk, 1000));
        new DownloadApkThread(config(), "zennedor", recorder(), server.url() + "/update.apk", false).run();
        settle();
        // One logged request means the thread makes no separate size probe, since HJServer logs
        // every request to /update.apk, HEAD included.
        assertEquals(List.of("/update.apk bytes=1000-"), server.requests);
        assertArrayEquals(apk, Files.readAllBytes(part.toPath()));
        assertEquals(List.of(HJApi.REFRESH_DOWNLOAD_PROGRESS, HJApi.UPDATE_DOWNLOAD_FINISH), handled);
    }

    @Test
    public void failedCheckEndsItAndFailedDownloadOffersRetry() throws Exception {
        launch();
        HJInitInfo info = config();
        info.setHjPublicKey("wrong");
        new CheckUpdateThread(info, "zennedor", recorder()).run();
        // No server context matches /missing.apk, so HttpServer answers 404.
        new DownloadApkThread(info, "zennedor", apiHandler(info), server.url() + "/missing.apk", false).run();
        settle();
        assertEquals(List.of(HJApi.CHECK_UPDATE_DONE, HJApi.UPDATE_DOWNLOAD_ERROR), handled);
        assertEquals("更新失败，请检查您的网络，是否重新下载？", title());
        assertTrue(dialog().isShowing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No file exists at this path, so the /update.apk handler throws, the download begun by
        // the tap below fails again, and the retry prompt comes back.
        server.data.addProperty("apk", "target/missing.ap_");
        new HJAppInitThread(config(), "udid1", apiHandler(info)).run();
        settle();
        tap("positive", null);
        assertEquals("更新失败，请检查您的网络，是否重新下载？", title());
        assertTrue(dialog().isShowing());
    }
}
