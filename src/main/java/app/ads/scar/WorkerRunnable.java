/*
 * Runs one task chosen by kind, keeping its inputs in three untyped slots, source, payload and
 * context, which run casts to whatever types that kind needs. Kinds 0 to 3 start fullscreen ad
 * loads for ScarAdLoader. Kind 4 calls a Callable and posts its result through a Handler, and kind
 * 5 applies a callback to a view and starts an animator. Kinds 6 to 8 report, start and finish
 * work for a WorkRunner; 9 logs constraint proxy flags from a broadcast, 10 tracks constrained
 * work, 12 starts work on a scheduler, and 14 sends a crash report and sleeps a backoff. Kinds 11
 * and 13, and any other value, evaluate a script in a WebView.
 */
package app.ads.scar;

import adbridge.AdWebBridge;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.work.impl.WorkDatabase;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

import async.CallbackRunnable;
import async.ResultFuture;

import adtasks.SdkInitCallback;
import adtasks.LoadCallbackAdapter;

import app.adapter.TaggedCallbackAdapter;

import com.google.android.gms.tasks.TaskCompletionSource;

import constraints.ConstraintWatcher;

import gma.GmaFullscreenAd;

import gmaalt.AltFullscreenAd;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import pagebridge.PageWebBridge;

import platform.PlatformEvent;

import reporting.ReportQueue;

import reportmodel.CrashReport;

import viewsupport.InsetsAnimation;
import viewsupport.ViewSupport;

import webbridge.WebBridge;

import workextras.StartExtras;

import workrunner.ExecutionListener;
import workrunner.WorkRunner;
import workrunner.WorkStarter;

/* The kind chosen at construction selects which task run() performs. */
public final class WorkerRunnable implements Runnable {
    public final int kind;
    public Object source;
    public Object payload;
    public Object context;

    public WorkerRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // Kind 6 passes this default on when the future's get is interrupted or fails, so in that
        // case the listener hears true.
        boolean succeeded = true;
        // Stays null in kind 4 when the Callable throws, and that null is what the posted callback
        // receives.
        Object callResult = null;
        switch (kind) {
            // Kinds 0 to 3 come from ScarAdLoader with the ad in source. Each adapter is given
            // this runnable, whose context holds the loader and whose payload holds the setting,
            // plus a tag that differs per kind.
            case 0:
                ((GmaFullscreenAd) this.source).load(new TaggedCallbackAdapter(this, 5));
                return;
            case 1:
                ((GmaFullscreenAd) this.source).load(new LoadCallbackAdapter(this, 4));
                return;
            case 2:
                ((AltFullscreenAd) this.source).load(new LoadCallbackAdapter(this, 6));
                return;
            case 3:
                ((AltFullscreenAd) this.source).load(new TaggedCallbackAdapter(this, 7));
                return;
            case 4:
                try {
                    // Exceptions from call are swallowed, so a CallbackRunnable tagged 12 carrying
                    // the PlatformEvent payload is posted to the Handler in context on every path.
                    callResult = ((Callable) this.source).call();
                } catch (Exception ignored) {
                }
                ((Handler) this.context).post(new CallbackRunnable(12, (PlatformEvent) this.payload, callResult));
                return;
            case 5:
                SdkInitCallback initCallback = (SdkInitCallback) this.payload;
                // Kind 5 is set only by the View constructor; the callback is applied to the view
                // before the animator starts.
                ViewSupport.applyCallback((View) this.source, initCallback);
                ((ValueAnimator) this.context).start();
                return;
            case 6:
                try {
                    // Blocks the running thread until the ResultFuture completes, then reports the
                    // payload string and the outcome to the ExecutionListener.
                    succeeded = ((Boolean) ((ResultFuture) this.context).get()).booleanValue();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                ((ExecutionListener) this.source).onExecuted((String) this.payload, succeeded);
                return;
            case 7:
                // Kind 7 waits for the source future before calling startWork, so work never
                // starts ahead of it. The worker's future is stored on the runner and then chained
                // into settableFuture. Any Throwable on the way, from get or from startWork,
                // becomes settableFuture's exception instead of escaping run.
                SettableFuture settableFuture = (SettableFuture) this.payload;
                WorkRunner startingRunner = (WorkRunner) this.context;
                try {
                    ((ResultFuture) this.source).get();
                    Logger.get().debug(WorkRunner.TAG, "Starting work for " + startingRunner.workSpec.workerClassName);
                    startingRunner.workFuture = startingRunner.worker.startWork();
                    settableFuture.setFuture(startingRunner.workFuture);
                    return;
                } catch (Throwable th) {
                    settableFuture.setException(th);
                    return;
                }
            case 8:
                String workDescription = (String) this.payload;
                WorkRunner finishedRunner = (WorkRunner) this.context;
                try {
                    try {
                        // A null result is logged as a failure and leaves the runner's result as
                        // it was; cancellation and interrupted or failed execution are only
                        // logged. Other runtime exceptions still propagate, but finishWork sits in
                        // finally, so the runner is finished on every path.
                        ListenableWorker.Result workResult = (ListenableWorker.Result) ((SettableFuture) this.source).get();
                        if (workResult == null) {
                            Logger.get().error(WorkRunner.TAG, finishedRunner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        } else {
                            Logger.get().debug(WorkRunner.TAG, String.format("%s returned a %s result.", finishedRunner.workSpec.workerClassName, workResult));
                            finishedRunner.result = workResult;
                        }
                    } catch (CancellationException e) {
                        Logger.get().info(WorkRunner.TAG, workDescription + " was cancelled", e);
                    } catch (InterruptedException | ExecutionException e2) {
                        Logger.get().error(WorkRunner.TAG, workDescription + " failed because it threw an exception/error", e2);
                    }
                } finally {
                    finishedRunner.finishWork();
                }
                return;
            case 9:
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.context;
                Context context = (Context) this.payload;
                Intent intent = (Intent) this.source;
                try {
                    // Each of the four flags defaults to false when its extra is absent. The
                    // pending result is finished in finally, so Android releases the broadcast
                    // even if reading the intent throws.
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    Logger.get().debug("ConstrntProxyUpdtRecvr", "Updating proxies: BatteryNotLowProxy enabled (" + batteryNotLow + "), BatteryChargingProxy enabled (" + batteryCharging + "), StorageNotLowProxy (" + storageNotLow + "), NetworkStateProxy enabled (" + networkState + ")");
                    // Switching the four proxy receivers used WorkManager's package-private
                    // ConstraintProxy classes, which no public API names.
                    return;
                } finally {
                    pendingResult.finish();
                }
            case 10:
                // Unknown ids and work without constraints are ignored. Under the watcher's lock
                // the item goes into both the id map and the list, and the tracker is then given
                // the whole list, so another thread holding the lock never sees the three out of
                // step.
                WorkSpec workItem = ((WorkDatabase) this.source).workSpecDao().getWorkSpec((String) this.payload);
                if (workItem == null || !workItem.hasConstraints()) {
                    return;
                }
                synchronized (((ConstraintWatcher) this.context).lock) {
                    ((ConstraintWatcher) this.context).trackedById.put((String) this.payload, workItem);
                    ((ConstraintWatcher) this.context).trackedItems.add(workItem);
                    ConstraintWatcher watcher = (ConstraintWatcher) this.context;
                    watcher.tracker.replace(watcher.trackedItems);
                }
                return;
            case 11:
                ((WebBridge) this.context).getClass();
                // Calling getClass only makes a null bridge throw NullPointerException. The script
                // runs through the static evaluateScript, with the WebView from source and the
                // script text from payload.
                WebBridge.evaluateScript((WebView) this.source, (String) this.payload);
                return;
            case 12:
                ((WorkStarter) this.source).scheduler.start((String) this.payload, (StartExtras) this.context);
                return;
            case 13:
                ((AdWebBridge) this.context).getClass();
                AdWebBridge.evaluateScript((WebView) this.source, (String) this.payload);
                return;
            case 14:
                Object[] formatArgs = new Object[1];
                ReportQueue reportQueue = (ReportQueue) this.context;
                CrashReport crashReport = (CrashReport) this.source;
                // The report is sent and the counter reset to zero before the delay is worked out.
                reportQueue.sendReport(crashReport, (TaskCompletionSource) this.payload);
                ((AtomicInteger) reportQueue.counterHolder.count).set(0);
                // Worked example: ratePerMinute 1 gives a base of 60000 ms. With backoffBase 2 and
                // retryStep 3 the delay is 2^3 × 60000 = 480000 ms, logged as 480.00 s. At step 6
                // it would be 3840000 ms, so the 3600000 ms cap applies instead.
                double baseDelay = 60000.0d / reportQueue.ratePerMinute;
                double step = reportQueue.retryStep();
                // Exponential backoff in milliseconds, capped at one hour
                double min = Math.min(3.6E06, Math.pow(reportQueue.backoffBase, step) * baseDelay);
                StringBuilder sb = new StringBuilder("Delay for: ");
                Locale locale = Locale.US;
                // Locale.US keeps the decimal separator a dot, whatever the device locale.
                formatArgs[0] = min / 1000.0d;
                String message = sb.append(String.format(locale, "%.2f", formatArgs)).append(" s for report: ").append(crashReport.reportId).toString();
                // Level 3 is Log.DEBUG, so the message is built every time but printed only when
                // debug logging is enabled for that tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // Sleeping blocks the thread running this for the whole delay; an interrupt
                    // ends the wait early and simply returns.
                    Thread.sleep((long) min);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
            default:
                ((PageWebBridge) this.context).getClass();
                PageWebBridge.evaluateScript((WebView) this.source, (String) this.payload);
                return;
        }
    }

    /**
     * The parameter order is context, source, payload, kind, which differs from the field order;
     * ScarAdLoader passes the loader, the ad and the setting.
     */
    public WorkerRunnable(Object context, Object source, Object payload, int kind) {
        this.kind = kind;
        this.context = context;
        this.source = source;
        this.payload = payload;
    }

    /**
     * Fixes kind 9: the intent goes to source, the context to payload and the pending result to
     * context.
     */
    public WorkerRunnable(Intent intent, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 9;
        this.source = intent;
        this.payload = context;
        this.context = pendingResult;
    }

    /**
     * Fixes kind 5: the view goes to source, the callback to payload and the animator to context.
     */
    public WorkerRunnable(View view, InsetsAnimation insetsAnimation, SdkInitCallback initCallback, ValueAnimator valueAnimator) {
        this.kind = 5;
        this.source = view;
        this.payload = initCallback;
        this.context = valueAnimator;
    }
}
