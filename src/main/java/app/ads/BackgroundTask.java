/*
 * Runs one of three deferred jobs, chosen by the integer passed at construction. Mode 0 loads a
 * banner into an ad view on the main activity. Mode 1 looks up a transport backend by name and
 * stores a prepared event through a guarded store task. Any other mode builds the default emoji
 * font configuration and starts loading its metadata on a given thread pool. The three Object
 * fields hold the job's receiver and arguments and are cast back inside run, so the constructor's
 * argument order must match the mode.
 */
package app.ads;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji2.text.EmojiCompatInitializer.BackgroundDefaultLoader;
import androidx.emoji2.text.ExecutorShutdownCallback;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import scheduling.StoreHolder;
import store.EventStoreDb;
import events.ScheduleCallback;
import uploader.UploadBackend;
import transport.EventRecord;
import transport.TransportContext;
import backends.TransportBackend;

import org.obvotia.batterycharge.MainActivity;

public final class BackgroundTask implements Runnable {
    public final int state;
    public final Object target;
    public final Object argument;
    public final Object extra;
    /**
     * Receives the mode 1 outcome: null on success, or the exception that stopped scheduling. Only
     * the four-argument constructor sets it.
     */
    private ScheduleCallback scheduleCallback;

    /**
     * Builds a mode 1 task: the holder becomes target, the transport context argument and the
     * event record extra, matching the casts in run.
     */
    public BackgroundTask(StoreHolder storeHolder, TransportContext transportContext, ScheduleCallback scheduleCallback, EventRecord eventRecord) {
        this(storeHolder, transportContext, eventRecord, 1);
        this.scheduleCallback = scheduleCallback;
    }

    /**
     * obj becomes the receiver and obj2 and obj3 its arguments; state selects the branch run
     * takes.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, int state) {
        this.state = state;
        this.target = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        switch (this.state) {
            // Mode 0: target is the activity, argument the ad view and extra the string passed on
            // to loadBanner; nothing is reported back.
            case 0:
                ((MainActivity) this.target).loadBanner((AdView) this.argument, (String) this.extra);
                return;
            case 1:
                TransportContext transportContext = (TransportContext) this.argument;
                String str = transportContext.backendName;
                EventRecord eventRecord = (EventRecord) this.extra;
                StoreHolder storeHolder = (StoreHolder) this.target;
                // Dereferences the holder outside the try block, so a null holder throws from run
                // instead of reaching the callback.
                storeHolder.getClass();
                Logger logger = StoreHolder.LOGGER;
                try {
                    TransportBackend transportBackend = storeHolder.backendRegistry.get(str);
                    // An unregistered name is not thrown; the callback receives an
                    // IllegalArgumentException carrying the same message that is logged.
                    if (transportBackend == null) {
                        String str2 = "Transport backend '" + str + "' is not registered";
                        logger.warning(str2);
                        this.scheduleCallback.onSchedule(new IllegalArgumentException(str2));
                    } else {
                        ((EventStoreDb) storeHolder.guard).runGuarded(new StoreTask(storeHolder, transportContext, ((UploadBackend) transportBackend).prepareEvent(eventRecord), 1));
                        // Success is reported only after the backend has prepared the event and
                        // runGuarded has returned.
                        this.scheduleCallback.onSchedule(null);
                    }
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    this.scheduleCallback.onSchedule(e);
                    return;
                }
            default:
                // Default mode: target is the emoji loader, argument the load callback and extra
                // the pool that the font loading will use.
                BackgroundDefaultLoader emojiLoader = (BackgroundDefaultLoader) this.target;
                MetadataRepoLoaderCallback loadCallback = (MetadataRepoLoaderCallback) this.argument;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                emojiLoader.getClass();
                try {
                    FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create((Context) emojiLoader.context);
                    // A null config means no font provider exists on the device; throwing here
                    // lands in the catch below, which turns it into onFailed.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestMetadataLoader fontLoader = (FontRequestMetadataLoader) config.metadataLoader;
                    // The loader's executor is set while holding the loader's own lock object.
                    synchronized (fontLoader.lock) {
                        fontLoader.executor = threadPoolExecutor;
                    }
                    // Loading reports through a wrapper that is given both the caller's callback
                    // and the pool.
                    config.metadataLoader.load(new ExecutorShutdownCallback(loadCallback, threadPoolExecutor));
                    return;
                } catch (Throwable th) {
                    // On any failure, including a missing provider, the caller is told through
                    // onFailed and the pool is shut down so it accepts no further work.
                    loadCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
        }
    }
}
