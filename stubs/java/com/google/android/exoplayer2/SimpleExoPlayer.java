// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer: hands playback on to
// android.media.MediaPlayer (data source = the media source's Uri, prepared asynchronously) and
// reports MediaPlayer's progress to the listeners as ExoPlayer states: prepare -> BUFFERING,
// prepared -> READY (playing when playWhenReady), completion -> ENDED, error -> onPlayerError
// then IDLE, stop -> IDLE. Like ExoPlayer, a listener hears onPlayerStateChanged whenever the
// state or playWhenReady changes. Use it from the thread that created it (it needs a Looper).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();

    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** Drops whatever was playing and starts preparing the source; the state becomes BUFFERING. */
    public void prepare(ExtractorMediaSource mediaSource) {
        releaseMediaPlayer();

        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                if (playWhenReady) {
                    mp.start();
                }
                setPlaybackState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    setPlaybackState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    fail(new IOException("MediaPlayer error (what " + what + ", extra " + extra + ")"));
                }
                // Handled: MediaPlayer must not go on to call onCompletion.
                return true;
            }
        });

        setPlaybackState(STATE_BUFFERING);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mediaSource.getDataSourceFactory().getUserAgent());
        try {
            player.setDataSource(context, mediaSource.getUri(), headers);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            final IOException cause = e instanceof IOException ? (IOException) e : new IOException(e);
            // ExoPlayer reports load errors from its playback thread, never from inside prepare.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (player == mediaPlayer) {
                        fail(cause);
                    }
                }
            });
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Plays or pauses once READY; until then it only records the wish. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;

        if (mediaPlayer != null && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyPlayerStateChanged();
    }

    /** Stops and drops the source; the state becomes IDLE and prepare may be called again. */
    public void stop() {
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
    }

    /** Frees the MediaPlayer; no further events are reported. */
    public void release() {
        releaseMediaPlayer();
        playbackState = STATE_IDLE;
    }

    private void fail(IOException cause) {
        releaseMediaPlayer();
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) {
            return;
        }
        this.playbackState = playbackState;
        notifyPlayerStateChanged();
    }

    private void notifyPlayerStateChanged() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
