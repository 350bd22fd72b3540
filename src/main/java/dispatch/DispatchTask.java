/*
 * Bundles a call and up to four untyped arguments into a Runnable so that the call can be made
 * later by whatever runs it. Each constructor fixes type, and run() switches on it, casting the
 * four Object fields back to the types that branch expects. A mismatch between the type code and
 * the stored objects only shows up as a ClassCastException when run() executes. Codes 0 to 13
 * forward directly to static helpers in the imported SDKs. Code 14 persists session user metadata,
 * and any other code schedules an event through a registered backend.
 */
package dispatch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.Backend;

import backends.DefaultBackend;

import adtasks.SdkInitCallback;

import callbacks.ScheduleCallback;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.a1_2;
import com.applovin.impl.h2_2;
import com.applovin.impl.h_2;
import com.applovin.impl.l2_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.c_2;
import com.applovin.impl.sdk.j;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.y1_2;
import com.applovin.impl.z1_2;
import com.applovin.sdk.AppLovinAd;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.mbridge.msdk.MBridgeSDK;
import com.vungle.ads.internal.downloader.p_2;
import com.vungle.ads.internal.load.i;
import com.vungle.ads.internal.load.m_2;
import com.vungle.ads.internal.r0_2;

import events.Event;
import events.EventContext;

import eventstore.EventStore;

import ioutil.CloseUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import listeners.TaskCompleteListener;

import metadata.MetadataJson;
import metadata.MetadataStore;

import org.json.JSONObject;

import scheduling.EventScheduler;

import shared.ValueRef;

import sync.SyncGuard;

import tasks.GuardedTask;

import userdata.UserData;

// Runs one of several deferred calls; type selects the call and how the four arguments are used.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Codes 0 to 14 have their own cases, and any other value takes
     * the event-scheduling default.
     */
    public final int type;
    /**
     * The argument slots are untyped, and which slot holds which object differs per type code, so
     * each constructor and its case must agree on the order.
     */
    public final Object third;
    public final Object first;
    public final Object second;
    public final Object fourth;

    /**
     * Builds the type 10 task. The context goes into third and the string into first, matching how
     * case 10 unpacks them before calling r0_2.a.
     */
    public DispatchTask(Context context, String vungleApiClient, r0_2 uaProvider, TaskCompleteListener listener) {
        this.type = 10;
        this.third = context;
        this.first = vungleApiClient;
        this.second = uaProvider;
        this.fourth = listener;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Uses the SDK instance held in the adapter's static field b. The init callback
                // wraps the same context and the completion callback taken from fourth, together
                // with the code 28.
                MBridgeSDK sdk =
                        MintegralMediationAdapter.b;
                Context context = (Context) third;
                sdk.init(
                        (Map) second,
                        context,
                        new SdkInitCallback(
                                28,
                                context,
                                (InitializationCompleteCallback) fourth));
                break;
            case 1:
                // Cases 1 to 13 only unpack the slots and forward to a static helper. The argument
                // order is fixed by each helper, so a slot's name is not always its position in
                // the call; case 3, for example, passes second last.
                com.applovin.impl.a1_2.b((a1_2) first, (com.applovin.impl.adview.a_2) second, (Activity) third, (String) fourth);
                break;
            case 2:
                com.applovin.impl.h_2.a((h_2) first, (h_2.b_2) second, (String) third, (String) fourth);
                break;
            case 3:
                com.applovin.impl.h2_2.c((h2_2) this.first, (Context) this.third, (AppLovinFullscreenAdViewObserver) this.fourth, (ViewGroup) this.second);
                break;
            case 4:
                l2_2.r((AppLovinAdViewEventListener) first, (AppLovinAd) second, (AppLovinAdView) third, (AppLovinAdViewDisplayErrorCode) fourth);
                break;
            case 5:
                com.applovin.impl.mediation.ads.MaxFullscreenAdImpl.j((MaxFullscreenAdImpl) first, (Activity) second, (Context) third, (com.applovin.impl.mediation.d_2.b_2) fourth);
                break;
            case 6:
                MaxFullscreenAdImpl.c((MaxFullscreenAdImpl) first, (String) second, (String) third, (Activity) fourth);
                break;
            case 7:
                c_2.b((c_2) first, (File) second, (c_2.c_3) third, (c_2.a_2) fourth);
                break;
            case 8:
                ImageViewUtils.c((String) first, (j) second, (ImageView) third, (Uri) fourth);
                break;
            case 9:
                z1_2.a((z1_2) first, (String) second, (y1_2) third, (JSONObject) fourth);
                break;
            case 10:
                Context ctx = (Context) third;
                String appId = (String) first;
                r0_2 provider = (r0_2) second;
                TaskCompleteListener l = (TaskCompleteListener) fourth;
                r0_2.a(ctx, appId, provider, l);
                break;
            case 11:
                com.vungle.ads.internal.load.d_2.a((File) first, (com.vungle.ads.internal.load.d_2) this.second, (p_2) this.third, (i) this.fourth);
                break;
            case 12:
                m_2.b((File) first, (File) second, (ValueRef) third, (File) fourth);
                break;
            case 13:
                m_2.a((com.vungle.ads.internal.downloader.d_2) first, (p_2) second, (ValueRef) third, (File) fourth);
                break;
            case 14: {
                // The session id sits in third and the user data in first, as stored by the type
                // 14 constructor.
                String sessionId = (String) third;
                UserData userData = (UserData) first;
                String userId = userData.userIdRef.getReference();
                MetadataStore metadataStore = userData.store;
                // With no user id set, no user-data file is written, but the custom keys and
                // entries below are still saved.
                if (userId != null) {
                    File file = metadataStore.files.sessionFile(sessionId, "user-data");
                    BufferedWriter writer = null;
                    try {
                        // Writes a one-key JSON object such as {"userId":"u1"} to the session's
                        // user-data file. The file's contents are replaced because the
                        // FileOutputStream is opened without append.
                        JSONObject json = new MetadataJson();
                        json.put("userId", userId);
                        String serialized = json.toString();
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), MetadataStore.CHARSET));
                        writer.write(serialized);
                        writer.flush();
                    } catch (Exception exception) {
                        // A failed write is logged and swallowed so that the remaining metadata
                        // below is still written.
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", exception);
                    } finally {
                        // Closes the writer on both the success and failure paths; it is still
                        // null if opening the file failed.
                        CloseUtil.closeQuietly(writer, "Failed to close user metadata file.");
                    }
                }
                Map customKeys = (Map) this.second;
                // Empty maps and lists are skipped, so the store is only called when there is
                // something to write.
                if (!customKeys.isEmpty()) {
                    metadataStore.writeKeyValues(sessionId, customKeys, false);
                }
                List entries = (List) this.fourth;
                if (!entries.isEmpty()) {
                    metadataStore.writeEntries(sessionId, entries);
                }
                break;
            }
            // Any type code not matched above, including an unlisted code passed to the generic
            // constructor, schedules an event.
            default: {
                EventContext eventContext = (EventContext) second;
                ScheduleCallback callback = (ScheduleCallback) this.third;
                Event event = (Event) fourth;
                EventScheduler scheduler = (EventScheduler) first;
                Logger logger = EventScheduler.LOGGER;
                try {
                    // Looks up the backend by the name carried in the event context. An unknown
                    // name is reported to the callback as an IllegalArgumentException rather than
                    // thrown.
                    final Backend backend = scheduler.backendRegistry.get(eventContext.backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + eventContext.backendName + "' is not registered";
                        logger.warning(message);
                        callback.onScheduled(new IllegalArgumentException(message));
                    } else {
                        // The backend must be a DefaultBackend. Any other implementation fails
                        // this cast, which the catch below reports to the callback like other
                        // errors.
                        final Event decorated = ((DefaultBackend) backend).decorate(event);
                        SyncGuard guard = scheduler.guard;
                        GuardedTask task = new GuardedTask(scheduler, eventContext, decorated, 7);
                        ((EventStore) guard).runGuarded(task);
                        callback.onScheduled(null);
                    }
                } catch (Exception exception3) {
                    // Errors are logged and passed to the callback instead of escaping run().
                    logger.warning("Error scheduling event " + exception3.getMessage());
                    callback.onScheduled(exception3);
                }
                break;
            }
        }
    }

    /**
     * Generic constructor used for the remaining codes. Here type comes last and the slots are
     * stored in argument order.
     */
    public DispatchTask(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Builds the type 14 task. The customKeys and entries arguments must be non-null, since run()
     * calls isEmpty on both.
     */
    public DispatchTask(UserData userData, String sessionId, Map customKeys, List entries) {
        this.type = 14;
        this.first = userData;
        this.third = sessionId;
        this.second = customKeys;
        this.fourth = entries;
    }
}
