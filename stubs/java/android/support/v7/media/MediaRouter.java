// Stand-in for the Support Library's android.support.v7.media.MediaRouter (mediarouter-v7): one
// router per context that keeps the callbacks added to it with their selectors and flags. There
// are no route providers here, so discovery finds no routes and no callback is ever called.
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1 << 0;
    public static final int CALLBACK_FLAG_UNFILTERED_EVENTS = 1 << 1;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

    private static final Map<Context, MediaRouter> routers = new WeakHashMap<>();

    private final ArrayList<CallbackRecord> callbackRecords = new ArrayList<>();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        MediaRouter router = routers.get(context);
        if (router == null) {
            router = new MediaRouter();
            routers.put(context, router);
        }
        return router;
    }

    /** Adding a callback again replaces its selector and flags. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        for (CallbackRecord record : callbackRecords) {
            if (record.callback == callback) {
                record.selector = selector;
                record.flags = flags;
                return;
            }
        }
        callbackRecords.add(new CallbackRecord(selector, callback, flags));
    }

    public void removeCallback(Callback callback) {
        for (int i = 0; i < callbackRecords.size(); i++) {
            if (callbackRecords.get(i).callback == callback) {
                callbackRecords.remove(i);
                return;
            }
        }
    }

    /** Told about routes appearing and changing; with no routes here it never hears anything. */
    public abstract static class Callback {
    }

    private static final class CallbackRecord {
        final Callback callback;
        MediaRouteSelector selector;
        int flags;

        CallbackRecord(MediaRouteSelector selector, Callback callback, int flags) {
            this.selector = selector;
            this.callback = callback;
            this.flags = flags;
        }
    }
}
