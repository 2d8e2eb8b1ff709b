// Stand-in for the Support Library's android.support.v7.media.MediaControlIntent (mediarouter-v7):
// the control categories a MediaRouteSelector matches routes by.
package android.support.v7.media;

public final class MediaControlIntent {

    public static final String CATEGORY_LIVE_AUDIO = "android.media.intent.category.LIVE_AUDIO";
    public static final String CATEGORY_REMOTE_PLAYBACK =
            "android.media.intent.category.REMOTE_PLAYBACK";

    private MediaControlIntent() {
    }
}
