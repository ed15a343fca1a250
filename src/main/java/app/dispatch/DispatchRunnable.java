/*
 * Packs a target, a payload and an integer selector into one Runnable, so a single class can carry
 * many unrelated deferred jobs to handlers, executors or threads. run() switches on kind, casts
 * target and payload to the types that branch expects, and performs one short action. The actions
 * include finishing a job, scheduling a profile install, resolving messaging tasks, forwarding
 * data to error-reporting scope observers and replay helpers, writing scope caches, and completing
 * deferred providers. A kind with no case of its own falls to the default branch, which feeds a
 * provider set. The casts are unchecked, so a mismatched kind and object pair fails with
 * ClassCastException only when run() executes.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.Choreographer;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.TopicOperation;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraParametersCallback;

import executor.SerialTaskRunner;

import inject.DeferredProvider;
import inject.LazyProviderSet;

import io.sentry.Breadcrumb;
import io.sentry.Hub;
import io.sentry.ILogger;
import io.sentry.PropagationContext;
import io.sentry.SentryEnvelope;
import io.sentry.SentryExecutorService;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SpotlightIntegration;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.AndroidLogger;
import io.sentry.android.core.AppState;
import io.sentry.android.core.DeviceInfoUtil;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.android.replay.capture.BaseCaptureStrategy;
import io.sentry.android.replay.screenshot.PixelCopyStrategy;
import io.sentry.android.replay.util.NamedTask;
import io.sentry.android.replay.util.ReplayExecutor;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;
import io.sentry.cache.CacheUtils;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.cache.tape.FileObjectQueue;
import io.sentry.ndk.NativeScope;
import io.sentry.protocol.Contexts;
import io.sentry.protocol.Device;
import io.sentry.protocol.SentryId;
import io.sentry.util.AutoClosableReentrantLock;
import io.sentry.util.Platform;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import kotlin.io.FilesKt;

import masking.MaskingVisitor;

import org.apache.cordova.CallbackContext;
import org.fenvevel.OutlinePlugin;

import profile.AsyncHandlerFactory;
import profile.ProfileInstallTask;

import provider.ValueProvider;

import runtime.DeferredHandler;

import splash.SplashExitListener;
import splash.SplashViewProvider;

import tasks.TaskCompletion;

import time.Timestamps;

import widget.TypefaceTarget;

/** Runs one of several small deferred tasks, selected by {@code kind}, on a target with a payload. */
public final class DispatchRunnable implements Runnable {
    /**
     * Object the selected branch acts on; its required type depends entirely on kind.
     */
    public final Object target;
    /**
     * Second argument for the selected branch; some branches read it as a completion, callback,
     * logger or value rather than data.
     */
    public final Object payload;
    /**
     * Selects the switch branch in run(); values 0 to 27 each have a case, and any other value is
     * handled as the LazyProviderSet branch.
     */
    public final int kind;

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes kind at 16, the screenshot-masking branch, with the strategy as target and the view
     * hierarchy as payload.
     */
    public DispatchRunnable(PixelCopyStrategy replayCacheScreenshotStrategy,
            ViewHierarchyNode viewHierarchy, View maskingView) {
        this.kind = 16;
        this.target = replayCacheScreenshotStrategy;
        this.payload = viewHierarchy;
    }

    @Override
    public final void run() {
        // Shared by the storage branch, which reuses it for each byte count it computes; it starts
        // as null so a failed first read stores null.
        Long storageAmount = null;
        // Stays null unless the breadcrumb branch has non-empty data that serializes; null is
        // passed to the native call as is.
        String serializedData = null;
        switch (this.kind) {
            case 0:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                return;
            case 1:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
                profileInstallerInitializer.getClass();
                // From API level P the handler comes from AsyncHandlerFactory; older levels get a
                // plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? AsyncHandlerFactory.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the jitter lies in 0 to 999 and the install runs
                // 5000 to 5999 ms later.
                int random = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ProfileInstallTask((Context) this.payload, 0), random + 5000);
                return;
            case 2:
                TaskCompletion taskCompletion = (TaskCompletion) this.payload;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                try {
                    // blockingGetToken waits for the token on the current thread; any exception is
                    // moved into the task instead of escaping run().
                    taskCompletion.setResult(firebaseMessaging.blockingGetToken());
                    return;
                } catch (Exception e) {
                    taskCompletion.task.setException(e);
                    return;
                }
            case 3:
                TaskCompletion topicCompletion = (TaskCompletion) this.payload;
                TopicOperation topicOperation = (TopicOperation) this.target;
                try {
                    // As with the token branch, the operation's result or its exception completes
                    // the task, so callers always see an outcome.
                    topicCompletion.setResult(topicOperation.perform());
                    return;
                } catch (Exception topicError) {
                    topicCompletion.task.setException(topicError);
                    return;
                }
            case 4:
                CameraInstance.changeCameraParameters((CameraInstance) this.target, (CameraParametersCallback) this.payload);
                return;
            case 5:
                Runnable runnable = (Runnable) this.payload;
                SerialTaskRunner serialTaskRunner = (SerialTaskRunner) this.target;
                // getClass() throws NullPointerException if the runner is null, before the task
                // runs.
                serialTaskRunner.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    // scheduleNext runs even when the task throws, so one failing task does not
                    // stop the runner from moving to the next.
                    serialTaskRunner.scheduleNext();
                }
            case 6:
                ((SentryExecutorService) this.payload).close(((Hub) this.target).getOptions().getShutdownTimeoutMillis());
                return;
            case 7:
                SentryEnvelope envelope = (SentryEnvelope) this.payload;
                SpotlightIntegration spotlightIntegration = (SpotlightIntegration) this.target;
                try {
                    SentryOptions spotlightOptions = spotlightIntegration.options;
                    // Without options there is neither serializer nor URL, so the send is aborted
                    // into the outer catch, which logs it.
                    if (spotlightOptions == null) {
                        throw new IllegalArgumentException("SentryOptions are required to send envelopes.");
                    }
                    // A configured connection URL wins; otherwise Platform.isEmulator picks one of
                    // two default stream URLs.
                    String spotlightConnectionUrl = spotlightOptions.getSpotlightConnectionUrl() != null ? spotlightIntegration.options.getSpotlightConnectionUrl() : Platform.isEmulator ? "http://10.0.2.2:8969/stream" : "http://localhost:8969/stream";
                    HttpURLConnection connection = SpotlightIntegration.createConnection(spotlightConnectionUrl);
                    // The envelope is gzip-compressed while it is written, and both streams close
                    // before the finally block reads the response code.
                    try (OutputStream outputStream = connection.getOutputStream();
                            OutputStream gzipStream = new GZIPOutputStream(outputStream)) {
                        spotlightIntegration.options.getSerializer().serialize(envelope, gzipStream);
                    } catch (Throwable submitError) {
                        // A serialization or write failure is logged here, and the finally block
                        // still reads the response and disconnects.
                        spotlightIntegration.logger.log(SentryLevel.ERROR, "An exception occurred while submitting the envelope to the Sentry server.", submitError);
                    } finally {
                        // getResponseCode can throw IOException; it is then caught by the outer
                        // catch and logged as a connection error.
                        spotlightIntegration.logger.log(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", connection.getResponseCode());
                        SpotlightIntegration.closeAndDisconnect(connection);
                    }
                    return;
                } catch (Exception connectionError) {
                    spotlightIntegration.logger.log(SentryLevel.ERROR, "An exception occurred while creating the connection to spotlight.", connectionError);
                    return;
                }
            case 8:
                SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) this.payload;
                AnrIntegration anrIntegration = (AnrIntegration) this.target;
                // The start lock makes the started check and the watchdog start atomic, so
                // concurrent calls start at most one watchdog.
                AutoClosableReentrantLock lock = anrIntegration.startLock.acquire();
                try {
                    if (!anrIntegration.started) {
                        anrIntegration.startAnrWatchdog(sentryAndroidOptions);
                    }
                } catch (Throwable failure) {
                    // On failure the lock is released before rethrowing, and a failure from close
                    // is attached as suppressed so the original error is kept.
                    try {
                        lock.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                    throw failure;
                }
                // Success path release; together with the catch branch, the lock is released on
                // every exit.
                lock.close();
                return;
            case 9:
                ((AppState) this.target).addObserver((ILogger) this.payload);
                return;
            case 10:
                ((AppState) this.target).getClass();
                AppState.LifecycleObserver lifecycleObserver = (AppState.LifecycleObserver) this.payload;
                // A null observer means nothing was registered, so there is nothing to remove.
                if (lifecycleObserver != null) {
                    ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
                    return;
                }
                return;
            case 11:
                DeviceInfoUtil deviceInfoSource = (DeviceInfoUtil) this.target;
                Context context = deviceInfoSource.context;
                // The app's external files directory serves as the internal-storage reference;
                // when it is null the internal sizes are left untouched.
                File externalFilesDir = context.getExternalFilesDir(null);
                Device device = (Device) this.payload;
                SentryOptions storageOptions = deviceInfoSource.options;
                if (externalFilesDir != null) {
                    StatFs internalStatFs = new StatFs(externalFilesDir.getPath());
                    try {
                        long blockSize = internalStatFs.getBlockSizeLong();
                        // Total bytes are block count times block size, e.g. 1000 blocks of 4096
                        // bytes gives 4,096,000.
                        storageAmount = internalStatFs.getBlockCountLong() * blockSize;
                    } catch (Throwable totalInternalError) {
                        storageOptions.getLogger().log(SentryLevel.ERROR, "Error getting total internal storage amount.", totalInternalError);
                    }
                    device.storageSize = storageAmount;
                    try {
                        long blockSize = internalStatFs.getBlockSizeLong();
                        storageAmount = internalStatFs.getAvailableBlocksLong() * blockSize;
                    } catch (Throwable unusedInternalError) {
                        storageOptions.getLogger().log(SentryLevel.ERROR, "Error getting unused internal storage amount.", unusedInternalError);
                        // Reset so a failed free-space read stores null instead of the total
                        // computed just above.
                        storageAmount = null;
                    }
                    // Free space uses available blocks, the blocks usable by the app, times block
                    // size.
                    device.freeStorage = storageAmount;
                }
                StatFs externalStatFs;
                try {
                    File[] externalFilesDirs = context.getExternalFilesDirs(null);
                    File file = null;
                    if (externalFilesDirs != null) {
                        String absolutePath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
                        // The first directory outside the internal one is the external storage
                        for (File candidate : externalFilesDirs) {
                            // Picks the first non-null directory whose path does not contain the
                            // reference path; with no reference path the first non-null entry is
                            // taken.
                            if (candidate != null && (absolutePath == null || absolutePath.isEmpty() || !candidate.getAbsolutePath().contains(absolutePath))) {
                                file = candidate;
                                break;
                            }
                        }
                    } else {
                        storageOptions.getLogger().log(SentryLevel.INFO, "Not possible to read getExternalFilesDirs");
                        file = null;
                    }
                    // When no other directory qualifies there is no external StatFs, and the
                    // external fields stay unset.
                    externalStatFs = file != null ? new StatFs(file.getPath()) : null;
                } catch (Throwable readError) {
                    // Any failure while listing or opening the directories is logged at INFO and
                    // treated as absent external storage.
                    storageOptions.getLogger().log(SentryLevel.INFO, "Not possible to read external files directory");
                    externalStatFs = null;
                }
                if (externalStatFs != null) {
                    try {
                        long blockSize = externalStatFs.getBlockSizeLong();
                        storageAmount = externalStatFs.getBlockCountLong() * blockSize;
                    } catch (Throwable totalExternalError) {
                        storageOptions.getLogger().log(SentryLevel.ERROR, "Error getting total external storage amount.", totalExternalError);
                        // Reset to null so a failed read does not store the value left over from
                        // the internal-storage reads.
                        storageAmount = null;
                    }
                    device.externalStorageSize = storageAmount;
                    try {
                        long blockSize = externalStatFs.getBlockSizeLong();
                        storageAmount = externalStatFs.getAvailableBlocksLong() * blockSize;
                    } catch (Throwable unusedExternalError) {
                        storageOptions.getLogger().log(SentryLevel.ERROR, "Error getting unused external storage amount.", unusedExternalError);
                        storageAmount = null;
                    }
                    device.externalFreeStorage = storageAmount;
                    return;
                }
                return;
            case 12:
                SentryFrameMetricsCollector frameCollector = (SentryFrameMetricsCollector) this.target;
                frameCollector.getClass();
                try {
                    // Choreographer.getInstance() needs a Looper on the calling thread; if it
                    // throws, the collector keeps no choreographer and frame metrics are not
                    // reported.
                    frameCollector.choreographer = Choreographer.getInstance();
                    return;
                } catch (Throwable choreographerError) {
                    ((AndroidLogger) this.payload).log(SentryLevel.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", choreographerError);
                    return;
                }
            case 13:
                NdkScopeObserver ndkScopeObserver = (NdkScopeObserver) this.target;
                SentryOptions ndkOptions = ndkScopeObserver.options;
                Breadcrumb breadcrumb = (Breadcrumb) this.payload;
                SentryLevel breadcrumbLevel = breadcrumb.level;
                // Level names become lowercase in a fixed locale, e.g. ERROR becomes "error"; a
                // breadcrumb without a level passes null.
                String level = breadcrumbLevel != null ? breadcrumbLevel.name().toLowerCase(Locale.ROOT) : null;
                String timestamp = Timestamps.format(breadcrumb.getTimestamp());
                try {
                    ConcurrentHashMap breadcrumbData = breadcrumb.data;
                    // Empty data is not serialized, so the native side gets null instead of an
                    // empty object.
                    if (!breadcrumbData.isEmpty()) {
                        serializedData = ndkOptions.getSerializer().serialize(breadcrumbData);
                    }
                } catch (Throwable serializeError) {
                    // A serialization failure is only logged; the breadcrumb is still added
                    // without its data.
                    ndkOptions.getLogger().log(SentryLevel.ERROR, serializeError, "Breadcrumb data is not serializable.");
                }
                // getClass() throws NullPointerException if the native scope is null, before the
                // static native call.
                ndkScopeObserver.nativeScope.getClass();
                NativeScope.nativeAddBreadcrumb(level, breadcrumb.message, breadcrumb.category, breadcrumb.type, timestamp, serializedData);
                return;
            case 14:
                NdkScopeObserver traceScopeObserver = (NdkScopeObserver) this.target;
                traceScopeObserver.getClass();
                PropagationContext propagationContext = (PropagationContext) this.payload;
                // Trace and span ids are passed to native code as strings.
                String traceId = propagationContext.traceId.toString();
                String spanId = propagationContext.spanId.toString();
                traceScopeObserver.nativeScope.getClass();
                NativeScope.nativeSetTrace(traceId, spanId);
                return;
            case 15:
                // Removes the directory and its contents, then sets the current segment to -1.
                FilesKt.deleteRecursively((File) this.target);
                ((BaseCaptureStrategy) this.payload).setCurrentSegment(-1);
                return;
            case 16:
                PixelCopyStrategy screenshotStrategy = (PixelCopyStrategy) this.target;
                // Masking runs only while the strategy is open and its bitmap is not recycled;
                // otherwise the DEBUG message below is logged.
                if (!screenshotStrategy.isClosed.get()) {
                    Bitmap bitmap = screenshotStrategy.screenshot;
                    if (!bitmap.isRecycled()) {
                        ArrayList maskedBounds = new ArrayList();
                        // Drawing goes straight onto the captured bitmap, after the prescaled
                        // matrix is applied so hierarchy coordinates line up with its pixels.
                        Canvas canvas = new Canvas(bitmap);
                        canvas.setMatrix(screenshotStrategy.prescaledMatrix.getValue());
                        MaskingVisitor maskingVisitor = new MaskingVisitor(screenshotStrategy, maskedBounds, canvas);
                        ((ViewHierarchyNode) this.payload).traverse(maskingVisitor);
                        screenshotStrategy.options.getReplayController().getClass();
                        screenshotStrategy.screenshotRecorderCallback.onScreenshotRecorded(bitmap);
                        // Marks the capture as successful and clears the content-changed flag only
                        // after the callback has received the masked bitmap.
                        screenshotStrategy.lastCaptureSuccessful.set(true);
                        screenshotStrategy.contentChanged.set(false);
                        return;
                    }
                }
                screenshotStrategy.options.getLogger().log(SentryLevel.DEBUG, "PixelCopyStrategy is closed, skipping masking");
                return;
            case 17:
                ReplayFinalizeTask finalizeTask = (ReplayFinalizeTask) this.target;
                try {
                    // Errors from the finalize task are logged with the task name and go no
                    // further.
                    finalizeTask.run();
                    return;
                } catch (Throwable finalizeError) {
                    ((SentryOptions) this.payload).getLogger().log(SentryLevel.ERROR, "Failed to execute task ReplayIntegration.finalize_previous_replay", finalizeError);
                    return;
                }
            case 18:
                Runnable task = (Runnable) this.target;
                try {
                    task.run();
                    return;
                } catch (Throwable taskError) {
                    ((ReplayExecutor) this.payload).options.getLogger().log(SentryLevel.ERROR, "Failed to execute task " + (task instanceof NamedTask ? ((NamedTask) task).name : ""), taskError);
                    return;
                }
            case 19:
                Breadcrumb queuedBreadcrumb = (Breadcrumb) this.payload;
                PersistingScopeObserver breadcrumbObserver = (PersistingScopeObserver) this.target;
                breadcrumbObserver.getClass();
                try {
                    ((FileObjectQueue) breadcrumbObserver.breadcrumbsQueue.getValue()).add(queuedBreadcrumb);
                    return;
                } catch (IOException queueError) {
                    breadcrumbObserver.options.getLogger().log(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", queueError);
                    return;
                }
            case 20:
                // Writes the replay id into the scope cache directory as replay.json.
                CacheUtils.store(((PersistingScopeObserver) this.target).options, (SentryId) this.payload, ".scope-cache", "replay.json");
                return;
            case 21:
                PersistingScopeObserver transactionObserver = (PersistingScopeObserver) this.target;
                String transactionName = (String) this.payload;
                // A null transaction name removes the cached file instead of storing null.
                if (transactionName == null) {
                    transactionObserver.delete("transaction.json");
                    return;
                } else {
                    CacheUtils.store(transactionObserver.options, transactionName, ".scope-cache", "transaction.json");
                    return;
                }
            case 22:
                Runnable serializationTask = (Runnable) this.payload;
                PersistingScopeObserver serializationObserver = (PersistingScopeObserver) this.target;
                serializationObserver.getClass();
                try {
                    // Any throwable from the task is logged, so a failing serialization does not
                    // reach the thread running it.
                    serializationTask.run();
                    return;
                } catch (Throwable serializationError) {
                    serializationObserver.options.getLogger().log(SentryLevel.ERROR, "Serialization task failed", serializationError);
                    return;
                }
            case 23:
                // Stores the contexts in the same cache directory as the other scope values, under
                // contexts.json.
                CacheUtils.store(((PersistingScopeObserver) this.target).options, (Contexts) this.payload, ".scope-cache", "contexts.json");
                return;
            case 24:
                ((TypefaceTarget) this.target).applyTypeface((Typeface) this.payload);
                return;
            case 25:
                OutlinePlugin.runCallback((OutlinePlugin) this.target, (CallbackContext) this.payload);
                return;
            case 26:
                SplashViewProvider splashViewProvider = (SplashViewProvider) this.target;
                SplashExitListener finalListener = (SplashExitListener) this.payload;
                // The splash view is raised above its siblings before the listener is told the
                // splash has exited.
                splashViewProvider.impl.getSplashScreenView().bringToFront();
                finalListener.onSplashScreenExit(splashViewProvider);
                return;
            case 27:
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                ValueProvider providedValue = (ValueProvider) this.payload;
                // Only the first provide() sees EMPTY; a later call fails with
                // IllegalStateException below.
                if (deferredProvider.delegate == DeferredProvider.EMPTY) {
                    DeferredHandler pendingHandler;
                    // The handler swap and delegate assignment happen under the provider's lock,
                    // so a handler registered concurrently is either taken here or sees the new
                    // delegate.
                    synchronized (deferredProvider) {
                        pendingHandler = deferredProvider.handler;
                        deferredProvider.handler = null;
                        deferredProvider.delegate = providedValue;
                    }
                    // The pending handler is called outside the lock with the new value.
                    pendingHandler.handle(providedValue);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            default:
                LazyProviderSet lazySet = (LazyProviderSet) this.target;
                ValueProvider setProvider = (ValueProvider) this.payload;
                synchronized (lazySet) {
                    Object currentValues = lazySet.values;
                    // Before the values exist, providers are queued; afterwards each provider is
                    // resolved immediately and its value added, all under the set's lock.
                    if (currentValues == null) {
                        lazySet.pendingProviders.add(setProvider);
                        return;
                    } else {
                        lazySet.values.add(setProvider.get());
                        return;
                    }
                }
        }
    }
}
