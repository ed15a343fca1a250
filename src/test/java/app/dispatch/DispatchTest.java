/*
 * Robolectric tests that build DispatchRunnable from a target object, an integer kind and a
 * payload, run it, and then check the effect on the target through observable state: files, looper
 * timing, storage sizes, logs, native scope arrays, cache files and provider values. Within a
 * test, later steps share the one SentryOptions field, so settings made earlier, such as
 * shutdownTimeoutMillis and cacheDirPath, carry forward. The helpers run a dispatch, search
 * captured logs, and fake the external storage directories that device info reads.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.settings.AuthScopes;
import app.settings.ScopeSpec;

import io.sentry.Breadcrumb;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.AndroidLogger;
import io.sentry.ndk.NativeScope;
import io.sentry.protocol.Device;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import provider.ValueProvider;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SentryOptions options = new SentryOptions();

    /**
     * The dispatch runs synchronously on the calling thread, so any work it posts to a looper or
     * another thread has to be awaited separately.
     */
    private static void run(Object target, int kind, Object payload) {
        new DispatchRunnable(target, kind, payload).run();
    }

    /**
     * Scans every message ShadowLog has captured so far in this test, so a match may come from any
     * earlier step.
     */
    private static boolean logged(String prefix) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(prefix));
    }

    /**
     * Wraps the app context so that external storage lookups return the given dirs: the first as
     * the single dir, all of them as the array, and null for both when none are passed.
     */
    private Context storage(File... dirs) {
        return new ContextWrapper(context) {
            @Override
            public File getExternalFilesDir(String type) {
                return dirs.length > 0 ? dirs[0] : null;
            }

            @Override
            public File[] getExternalFilesDirs(String type) {
                return dirs.length > 0 ? dirs : null;
            }
        };
    }

    @Test
    public void deviceTasks() throws Exception {
        // The marker file appears only after a delay: it is absent after 4999 ms of idling and
        // present after 1000 ms more, so the task runs after more than 4999 ms and no later than
        // 5999 ms.
        run(new androidx.profileinstaller.ProfileInstallerInitializer(), 1, context);
        File marker = new File(context.getFilesDir(), profile.ProfileInstallTask.MARKER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertFalse(marker.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(marker.exists());

        var camera = new com.journeyapps.barcodescanner.camera.CameraInstance();
        // The map returned by the callback becomes the camera's parameters.
        run(camera, 4, (com.journeyapps.barcodescanner.camera.CameraParametersCallback) parameters -> Map.of("zoom", "2"));
        assertEquals("{zoom=2}", camera.parameters.toString());

        File primary = context.getExternalFilesDir(null);
        File second = new File(primary.getParentFile(), "sd");
        // With ShadowStatFs's 4096-byte blocks, the expected string works out as follows: on the
        // primary dir, 100 blocks give 409600 total and 10 available blocks give 40960 free; on
        // the second dir, 50 blocks give 204800 and 4 available give 16384. Free space therefore
        // comes from available blocks, not free ones.
        ShadowStatFs.registerStats(primary, 100, 20, 10);
        ShadowStatFs.registerStats(second, 50, 5, 4);
        Device device = new Device();
        run(new io.sentry.android.core.DeviceInfoUtil(storage(primary, second), options), 11, device);
        assertEquals("409600 40960 204800 16384", device.storageSize + " " + device.freeStorage + " " + device.externalStorageSize + " " + device.externalFreeStorage);
        // With no dirs, both lookups return null and all four sizes stay null instead of the
        // dispatch failing.
        run(new io.sentry.android.core.DeviceInfoUtil(storage(), options), 11, device = new Device());
        assertTrue(device.storageSize == null && device.freeStorage == null && device.externalStorageSize == null && device.externalFreeStorage == null);

        var frames = new io.sentry.android.core.internal.util.SentryFrameMetricsCollector();
        run(frames, 12, new AndroidLogger());
        // A plain thread has no Looper, so the collector built there gets no Choreographer and
        // logs the error. The collector built on the test thread does get one, and join makes sure
        // the log exists before the assert.
        Thread noLooper = new Thread(() -> run(new io.sentry.android.core.internal.util.SentryFrameMetricsCollector(), 12, new AndroidLogger()));
        noLooper.start();
        noLooper.join();
        assertTrue(frames.choreographer != null && logged("Error retrieving Choreographer"));

        TextView text = new TextView(context);
        // The payload typeface is applied to the wrapped TextView.
        run(new widget.TypefaceTarget(text), 24, Typeface.MONOSPACE);
        assertEquals(Typeface.MONOSPACE, text.getTypeface());
        List<Object> exited = new ArrayList<>();
        var splash = new splash.SplashViewProvider(new View(context));
        // The listener receives the provider itself as the exited object, exactly once.
        run(splash, 26, (splash.SplashExitListener) exited::add);
        assertEquals(List.of(splash), exited);
    }

    @Test
    public void executorsAndWatchdog() throws Exception {
        // Tasks handed to the runner land in this deque instead of running, so the test steps
        // through them by hand.
        ArrayDeque<Runnable> queued = new ArrayDeque<>();
        List<String> ran = new ArrayList<>();
        var runner = new executor.SerialTaskRunner(queued::add);
        runner.execute(() -> ran.add("a"));
        runner.execute(() -> { throw new IllegalStateException(); });
        runner.execute(() -> ran.add("c"));
        // Only one task is handed over while one is pending. Each finished task hands over the
        // next, even one that throws, and its exception still reaches the caller, so c runs after
        // the failure.
        assertEquals(1, queued.size());
        queued.poll().run();
        assertThrows(IllegalStateException.class, queued.poll()::run);
        queued.poll().run();
        assertEquals("[a, c]", ran.toString());

        var executor = new io.sentry.SentryExecutorService(Executors.newSingleThreadExecutor());
        // The task spins forever, so shutdown can only end by timing out; the one-second bound
        // shows that the 100 ms timeout is honoured and the executor still ends up shut down.
        executor.executor.execute(() -> { while (true) { } });
        options.shutdownTimeoutMillis = 100;
        long started = System.nanoTime();
        run(new io.sentry.Hub(options), 6, executor);
        assertTrue(executor.executor.isShutdown() && System.nanoTime() - started < 1_000_000_000L);

        var anr = new io.sentry.android.core.AnrIntegration();
        // A second dispatch with fresh options keeps the first watchdog thread running and starts
        // none of its own, and the start lock is released afterwards.
        run(anr, 8, new io.sentry.android.core.SentryAndroidOptions());
        Thread watchdog = anr.watchdog;
        run(anr, 8, new io.sentry.android.core.SentryAndroidOptions());
        assertTrue(anr.started && watchdog.isAlive() && watchdog == anr.watchdog && !anr.startLock.isLocked());

        var appState = new io.sentry.android.core.AppState();
        var observers = androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().observers;
        // Kind 9 adds the state's observer to the process lifecycle; dispatching that same
        // observer under kind 10 removes it again, leaving the observer list empty.
        run(appState, 9, options.getLogger());
        assertTrue(observers.contains(appState.observer));
        run(appState, 10, appState.observer);
        assertTrue(observers.isEmpty());
    }

    @Test
    public void nativeScopeGetsBreadcrumbsAndTrace() {
        var observer = new io.sentry.android.ndk.NdkScopeObserver(options);
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.level = SentryLevel.INFO;
        breadcrumb.message = "tap";
        run(observer, 13, breadcrumb);
        // The same breadcrumb is sent before and after data is added, so the first native record
        // prints its data as null and the second as the JSON object.
        breadcrumb.data.put("x", 1);
        run(observer, 13, breadcrumb);
        // Each native record is a string array: index 0 holds the lowercased level, 1 the message,
        // 4 a UTC timestamp with milliseconds and a trailing Z, and 5 the data as JSON.
        String[] empty = NativeScope.breadcrumbs.get(0);
        assertEquals("info tap null {\"x\":1}", empty[0] + " " + empty[1] + " " + empty[5] + " " + NativeScope.breadcrumbs.get(1)[5]);
        assertTrue(empty[4].matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
        var trace = new io.sentry.PropagationContext();
        // The trace id and span id land in the first two slots of the native trace array.
        run(observer, 14, trace);
        assertEquals(trace.traceId + " " + trace.spanId, NativeScope.trace[0] + " " + NativeScope.trace[1]);
    }

    @Test
    public void replayAndScopeCache() throws Exception {
        File replay = Files.createTempDirectory("replay").toFile();
        new File(replay, "1.mp4").createNewFile();
        var capture = new io.sentry.android.replay.capture.BaseCaptureStrategy();
        // Dispatching the directory with a capture strategy deletes the whole directory, segment
        // file included, and resets the current segment to -1.
        run(replay, 15, capture);
        assertTrue(!replay.exists() && capture.currentSegment == -1);

        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        List<Bitmap> recorded = new ArrayList<>();
        var strategy = new io.sentry.android.replay.screenshot.PixelCopyStrategy(options, recorded::add, bitmap, 1);
        var root = new io.sentry.android.replay.viewhierarchy.ViewHierarchyNode(new Rect(0, 0, 10, 10), false);
        root.children.add(new io.sentry.android.replay.viewhierarchy.ViewHierarchyNode(new Rect(0, 0, 5, 5), true));
        // This path uses the three-argument constructor with a null view; pixel (2,2) inside the
        // 5x5 child flagged true comes out black on the bitmap.
        new DispatchRunnable(strategy, root, (View) null).run();
        assertEquals(Color.BLACK, bitmap.getPixel(2, 2));
        // Even after isClosed is set, this dispatch hands the bitmap to the recorder exactly once.
        strategy.isClosed.set(true);
        run(strategy, 16, root);
        assertEquals(List.of(bitmap), recorded);

        File previous = Files.createTempDirectory("previous").toFile();
        // A throwing named task does not propagate out of run: the failure is logged with the
        // task's name, and the finalize step has already removed the previous directory.
        run(new ReplayFinalizeTask(previous), 17, options);
        run(new io.sentry.android.replay.util.NamedTask("finalize", () -> { throw new IllegalStateException(); }), 18, new io.sentry.android.replay.util.ReplayExecutor(options));
        assertTrue(!previous.exists() && logged("Failed to execute task finalize"));

        // With the cache at a temp dir, the observer writes one JSON file per scope field under
        // .scope-cache.
        options.cacheDirPath = Files.createTempDirectory("cache").toString();
        var observer = new io.sentry.cache.PersistingScopeObserver(options);
        File scope = new File(options.cacheDirPath, ".scope-cache");
        run(observer, 19, new Breadcrumb());
        assertTrue(new File(scope, "breadcrumbs.json").exists());
        var replayId = new io.sentry.protocol.SentryId();
        run(observer, 20, replayId);
        assertEquals("\"" + replayId + "\"", Files.readString(new File(scope, "replay.json").toPath()));
        run(observer, 21, "checkout");
        assertEquals("\"checkout\"", Files.readString(new File(scope, "transaction.json").toPath()));
        // A null transaction deletes transaction.json instead of writing a JSON null.
        run(observer, 21, null);
        assertFalse(new File(scope, "transaction.json").exists());
        var contexts = new io.sentry.protocol.Contexts();
        contexts.put("os", "android");
        run(observer, 23, contexts);
        assertEquals("{\"os\":\"android\"}", Files.readString(new File(scope, "contexts.json").toPath()));
        // A failing serialization task is logged, not thrown out of run.
        run(observer, 22, (Runnable) () -> { throw new IllegalStateException(); });
        assertTrue(logged("Serialization task failed"));
    }

    @Test
    public void providersAndScopes() {
        ValueProvider[] handed = new ValueProvider[1];
        var deferred = new inject.DeferredProvider(provider -> handed[0] = provider);
        // The first provider set is both returned by get and passed to the constructor's callback,
        // so each yields v; setting a second provider throws IllegalStateException.
        run(deferred, 27, (ValueProvider) () -> "v");
        assertEquals("vv", "" + deferred.get() + handed[0].get());
        assertThrows(IllegalStateException.class, () -> run(deferred, 27, (ValueProvider) () -> "w"));
        var set = new inject.LazyProviderSet();
        run(set, 28, (ValueProvider) () -> "a");
        // The first provider stays pending, with values still null, until get is called; a
        // provider added after that goes straight into values.
        assertTrue(set.values == null && set.get().contains("a"));
        run(set, 28, (ValueProvider) () -> "b");
        assertTrue(set.values.contains("b"));

        // ScopeSpec equality is by value: a new instance equals DEFAULT and has the same hash
        // code, while a String is not equal to it.
        assertTrue(new ScopeSpec().equals(ScopeSpec.DEFAULT) && !ScopeSpec.DEFAULT.equals("x"));
        assertEquals(new ScopeSpec().hashCode(), ScopeSpec.DEFAULT.hashCode());
        assertEquals(2, AuthScopes.ACCESS_OPTIONS.id);
    }
}
