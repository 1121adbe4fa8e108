/*
 * Drives ZhikeDownloadManager against a local SdkServer that serves three small apk files. First,
 * one download is paused from its notification, resumed, and finished with an install request.
 * Next, a download for a package that is already installed launches that app instead. Last, a
 * pre-download of two entries must fetch both files. The ISdkConfigService registered here counts
 * getCity calls, and the last step waits on that count.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadUtils;
import com.obraren.sceneadsdk.base.net.StandIn;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ZhikeDownloadManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the Robolectric application, so the shadow can list the notifications the manager
     * posts.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private View notificationView() {
        // Inflates the remote views of the first posted notification so their widgets can be found
        // by id and clicked.
        return shadowOf(notifications).getAllNotifications().get(0).contentView.apply(app, null);
    }

    /** Runs the main looper, its clock too (FileDownloader posts its callbacks a little later), until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails after ten seconds. Each pass advances the main looper's clock by 20 ms, then
        // sleeps 10 ms so the download threads can progress.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void downloadPausesResumesAndAsksToInstallThenPreDownloadsOneAfterAnother() throws Exception {
        SdkServer server = StandIn.start(dir.getRoot());
        File files = new File(dir.getRoot(), "files");
        files.mkdirs();
        // Each file holds "test data " plus its name, e.g. a.apk holds "test data a.apk", which
        // the content check after install compares against.
        for (String name : new String[]{"a.apk", "b.apk", "c.apk"}) {
            Files.write(new File(files, name).toPath(), ("test data " + name).getBytes());
        }
        AtomicInteger reports = new AtomicInteger();
        ServiceLocator.register(ISdkConfigService.class, new ISdkConfigService() {
            public String getCity() {
                // Each call adds one; the pre-download step resets this count and then waits on
                // it.
                reports.incrementAndGet();
                return "";
            }

            public int getAdShowTimes(Context context) {
                return 0;
            }

            public int getAdClickTimes(Context context) {
                return 0;
            }
        });
        // The manager asks for the notification service by a hidden name, "" while hidden: the test maps it.
        ShadowContextImpl base = Shadow.extract(app.getBaseContext());
        base.setSystemService("", notifications);
        ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(app);
        String url = server.url() + "/files/a.apk";

        // The stand-in answers one request at a time: a request of the test's own holds the download back.
        Socket hold = new Socket(InetAddress.getLoopbackAddress(), new URL(server.url()).getPort());
        // Called while the test's socket is still open, so no byte of a.apk can arrive before the
        // pause below.
        manager.download(url, "Tiny", "tiny.app", true);
        // Android starts FileDownloader's service on its request; under Robolectric the test plays that part.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        await(() -> shadowOf(notifications).size() == 1);
        View view = notificationView();
        assertEquals("Tiny", ((TextView) view.findViewById(R.id.download_name)).getText().toString());
        // Progress 0 shows the notification was posted before any data came in.
        assertEquals(0, ((ProgressBar) view.findViewById(R.id.download_notification_progressbar)).getProgress());
        view.findViewById(R.id.pause_btn).performClick();
        await(() -> ZhikeDownloadUtils.getStatus(url) == -2);
        // Sends the test's own request for a missing path and reads the answer to its end, which
        // frees the server to serve the download once it resumes.
        hold.getOutputStream().write("GET /files/none HTTP/1.0\r\n\r\n".getBytes());
        hold.getInputStream().readAllBytes();
        hold.close();
        // The same button now resumes the paused download; the test then waits for the install
        // activity rather than a progress value.
        notificationView().findViewById(R.id.pause_btn).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // A finished apk ends in an install intent, the file on disk matches what the server
        // served, and the notification is gone.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("test data a.apk", new String(Files.readAllBytes(new File(ZhikeDownloadUtils.getFilePath(url)).toPath())));
        assertEquals(0, shadowOf(notifications).size());

        // Registers a launcher activity for installed.app, so the package manager reports that
        // package as installed.
        ComponentName launcher = new ComponentName("installed.app", "installed.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // The url names a file the server doesn't have, so the check below relies on the manager
        // opening the installed app's launcher, not on any download.
        manager.download(server.url() + "/files/none.apk", "Installed", "installed.app", true);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        List<PreDownloadDto> entries = new ArrayList<>();
        for (String name : new String[]{"b", "c"}) {
            PreDownloadDto dto = new PreDownloadDto();
            dto.setMPackageName(name + ".app");
            dto.setMUrl(server.url() + "/files/" + name + ".apk");
            entries.add(dto);
        }
        // Reset so the await counts only the calls made during the pre-download.
        reports.set(0);
        manager.preDownload(entries, 2);
        await(() -> reports.get() == 3);
        // Closed before the checks, so they look only at files already fetched.
        server.close();
        for (PreDownloadDto dto : entries) {
            assertTrue(ZhikeDownloadUtils.isDownloaded(dto.getMUrl()));
        }
    }
}
