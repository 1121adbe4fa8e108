/*
 * Robolectric checks of the base utilities, each test standing alone on the shared Application.
 * IntentLauncher and ToastUtils are checked through Robolectric's records of started activities
 * and shown toasts. ThreadUtils is checked by what lands in a list after the main looper is idled
 * or the clock is advanced. The beans are checked after a full Parcel round trip inside an Intent.
 */
package com.obraren.sceneadsdk.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import com.obraren.sceneadsdk.base.common.model.DualStringBean;
import com.obraren.sceneadsdk.base.common.model.ExtendedStringBean;
import com.obraren.sceneadsdk.base.utils.intent.IntentLauncher;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils2;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.base.utils.toast.WrappedHandler;
import com.obraren.sceneadsdk.support.Base64Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void intentLauncherStartsANewTaskFromANonActivityContext() {
        new IntentLauncher().startActivity(app, new Intent(Intent.ACTION_VIEW));
        // The flag must be added because the Application is not an Activity.
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void threadUtilsRunsPostsAndCancels() throws Exception {
        List<String> ran = new ArrayList<>();
        // With false the runnable runs at once on the calling thread: "inline" is in the list
        // before the looper has moved.
        ThreadUtils.postToMainOrRun(() -> ran.add("inline"), false);
        ThreadUtils.postToMain(() -> ran.add("posted"));
        Runnable removed = () -> ran.add("removed");
        ThreadUtils.postToMainDelayed(removed, 100);
        ThreadUtils.removeMainCallbacks(removed);
        assertEquals(List.of("inline"), ran);
        // Idling 200 ms covers the 100 ms delay, so the missing "removed" shows that
        // removeMainCallbacks took effect and the task is not merely still waiting.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(List.of("inline", "posted"), ran);

        CountDownLatch kept = new CountDownLatch(1);
        Runnable cancelled = () -> ran.add("cancelled");
        // Both tasks use the same 100 ms delay; only cancelled is withdrawn, and kept counts the
        // latch down once it runs.
        ThreadUtils.postBackgroundDelayed(cancelled, 100);
        ThreadUtils.postBackgroundDelayed(kept::countDown, 100);
        ThreadUtils.cancelCallbacks(cancelled);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        // The background task runs off the test thread, so a real latch with a 5-second limit is
        // awaited after the clock has been advanced.
        assertTrue(kept.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("inline", "posted"), ran);
    }

    @Test
    public void toastsShowThroughTheHookAndItsHandlerDropsABadToken() {
        ToastUtils.makeText(app, "hi", Toast.LENGTH_SHORT).show();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        Handler failing = new Handler(Looper.getMainLooper(), msg -> {
            throw new WindowManager.BadTokenException();
        });
        // The test passes only if dispatchMessage returns normally, that is, if the
        // BadTokenException thrown by the callback does not escape WrappedHandler.
        new WrappedHandler(failing).dispatchMessage(Message.obtain());
    }

    @Test
    public void networkLookupsFindNothingWhileTheirNamesAreHidden() {
        assertFalse(NetworkUtils2.isNetworkAvailable(app));
        assertFalse(NetworkUtils2.hasActiveInterface());
    }

    @Test
    public void beansTravelInAnIntentAndKeepTheirTag() {
        Intent intent = new Intent().putExtra("position", new DualStringBean("page", null));
        Parcel parcel = Parcel.obtain();
        // A full round trip: write, rewind to position 0, then rebuild the Intent from the same
        // parcel.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The bean's class loader is needed to unparcel a custom Parcelable from the extras.
        back.setExtrasClassLoader(DualStringBean.class.getClassLoader());
        DualStringBean bean = back.getParcelableExtra("position");
        assertEquals("page", bean.getKey());
        // A null value written into the parcel comes back as EMPTY_VALUE.
        assertEquals(DualStringBean.EMPTY_VALUE, bean.getValue());

        // The tag is added on top of the bean, whose key stays readable through the wrapper and
        // whose tag shows in toString.
        ExtendedStringBean tagged = new ExtendedStringBean("req", bean);
        assertEquals("req", tagged.getTag());
        assertEquals("page", tagged.getKey());
        assertTrue(tagged.toString().contains("req"));
    }

    @Test
    public void base64StringsUnwrapsTheBytesButTheCharsetIsHidden() {
        byte[] bytes = Base64.decode("aGk=", Base64.DEFAULT);
        assertArrayEquals("hi".getBytes(), Base64Strings.unwrap(bytes));
        // The same input that unwraps to bytes above gives null through the string decoder.
        assertNull(Base64Strings.decodeBase64String("aGk="));
    }
}
