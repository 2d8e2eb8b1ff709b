/*
 * A bound Android service that plays one internet radio station at a time through ExoPlayer and
 * reports playback status to a single listener. play() resolves the station's stream addresses on
 * an IO thread, using either its cached list or the "http" lines of a remote playlist keyed by its
 * station id. Back on the main thread, it prepares the player with the given or the first address.
 * Player state callbacks are mapped to PlaybackStatus and forwarded together with the current
 * station, and onDestroy drops pending lookups before releasing the player.
 */
package com.selrevel.radioTrack.application.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.selrevel.radioTrack.App
import com.selrevel.radioTrack.dagger.AppComponent
import com.selrevel.radioTrack.helpers.enum_.PlaybackStatus
import com.selrevel.radioTrack.helpers.utils.RadioUtils
import com.selrevel.radioTrack.models.stations.Station

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL

class PlayerService : Service(), Player.EventListener {

    private val binder = ServiceBinder()
    /**
     * Used for the stream data sources, while the track selector built in onCreate gets its own
     * meter instance.
     */
    private val BANDWIDTH_METER = DefaultBandwidthMeter()

    /**
     * Set only in onCreate, so pause, stop or play used before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    var station: Station? = null
    var onPlayerStatusChange: OnPlayerStatusChange? = null

    /**
     * Holds at most the one in-flight lookup, because play clears it before adding a new one.
     */
    protected var subscribers = CompositeDisposable()
    /**
     * Written by the state and error callbacks and read by isPlaying, so it is the last mapped
     * status rather than a live query of the player.
     */
    var status: PlaybackStatus = PlaybackStatus.IDLE

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        getApplicationComponent()?.inject(this)

        exoPlayer = ExoPlayerFactory.newSimpleInstance(
            applicationContext,
            DefaultTrackSelector(
                AdaptiveTrackSelection.Factory(DefaultBandwidthMeter())
            )
        )
        // Registering here is what drives onPlayerStateChanged and onPlayerError, and with them
        // every status update.
        exoPlayer.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // A lookup still pending must not prepare the released player.
        subscribers.clear()
        pause()
        exoPlayer.release()
        exoPlayer.removeListener(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    fun setOnPlayerStatusChangeListener(onPlayerStatusChange: PlayerService.OnPlayerStatusChange) {
        this.onPlayerStatusChange = onPlayerStatusChange
    }

    /**
     * A null station returns without any change; a non-null streamUrl overrides the first resolved
     * address, and onPrepareReady runs on the main thread only after prepare.
     */
    fun play(station: Station?, streamUrl: String? = null, onPrepareReady: (Station) -> Unit = {}) {
        if (station == null) {
            return
        }

        this.station = station
        // A lookup still pending for an earlier pick is dropped, so it cannot prepare the player.
        subscribers.clear()

        val disposable = onCreateStationUri(station)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ uris ->

                    station.uriArrayList = uris

                    // An empty or invalid list (such as no network to read it) ends with an ERROR
                    // status, without calling onPrepareReady.
                    if (!RadioUtils.hasValidUri(station) || station.uriArrayList == null) {
                        status = PlaybackStatus.ERROR
                        onPlayerStatusChange?.onStatusChanged(status, station)
                        return@subscribe
                    }

                    // With a resolved list of two addresses and no streamUrl, entry 0 is played
                    // and entry 1 is unused.
                    val streamUrlPlay = streamUrl ?: station.uriArrayList!![0]
                    val extractorsFactory = DefaultExtractorsFactory()
                    val dataSourceFactory = DefaultDataSourceFactory(this, getUserAgent(), BANDWIDTH_METER)

                    val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(extractorsFactory)
                        .createMediaSource(Uri.parse(streamUrlPlay))

                    // Playback begins once buffering completes, which is reported through
                    // onPlayerStateChanged as LOADING then PLAYING.
                    exoPlayer.prepare(mediaSource)
                    exoPlayer.playWhenReady = true

                    onPrepareReady.invoke(station)
                }, {
                    // Relies on the station stored at the top of play, so it is never null here.
                    status = PlaybackStatus.ERROR
                    onPlayerStatusChange?.onStatusChanged(status, this.station!!)
                })

        subscribers.add(disposable)

    }

    /**
     * Returns every line of the fetched content; on an IOException it logs and returns the lines
     * read so far, which may be none, instead of throwing.
     */
    private fun lineArray(urlString: String): ArrayList<String> {

        val list = ArrayList<String>()

        try {
            val url = URL(urlString)
            val reader = BufferedReader(InputStreamReader(url.openStream()))

            try {
                var line: String? = reader.readLine()

                while (line != null) {
                    list.add(line)
                    line = reader.readLine()
                }
            } finally {
                reader.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return list
    }

    /**
     * Requires station.uriArrayList to be non-null; a non-empty cached list is emitted as is, so
     * only the first play of a station fetches anything.
     */
    private fun onCreateStationUri(station: Station): Observable<List<String>> {
        return Observable.create { emitter ->
            run {
                if (!station.uriArrayList!!.isEmpty()) {

                    emitter.onNext(station.uriArrayList!!)
                    emitter.onComplete()

                    return@create
                }

                val uriArrayList = lineArray("http://yp.shoutcast.com/sbin/tunein-station.m3u?id=" + station.stationid)
                val uris = ArrayList<String>()

                for (i in uriArrayList.indices) {
                    // Keeps only lines starting with "http", so playlist directives and blank
                    // lines are dropped; a result with no such line becomes an ERROR status in
                    // play.
                    if (uriArrayList[i].startsWith("http")) {
                        uris.add(uriArrayList[i])
                    }
                }

                emitter.onNext(uris)
                emitter.onComplete()
            }
        }
    }

    /**
     * Replays the stored station, which by then normally has a cached address list, so no new
     * fetch is made.
     */
    fun resume() {
        if (this.station != null) {
            play(this.station)
        }
    }

    fun pause() {
        // Keeps the prepared media; the READY state is then reported with playWhenReady false,
        // which maps to PAUSED.
        exoPlayer.playWhenReady = false
    }

    fun stop() {
        exoPlayer.stop()
    }

    fun isPlaying() = status == PlaybackStatus.PLAYING

    private fun getUserAgent(): String {
        return Util.getUserAgent(this, "com.selrevel.radioTrack")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onPlayerError(error: ExoPlaybackException?) {
        status = PlaybackStatus.ERROR
        onPlayerStatusChange?.onStatusChanged(status, this.station!!)
    }

    override fun onTimelineChanged(
        timeline: Timeline?,
        manifest: Any?,
        reason: Int
    ) {}

    override fun onTracksChanged(
        trackGroups: TrackGroupArray?,
        trackSelections: TrackSelectionArray?
    ) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

    }

    override fun onSeekProcessed() {

    }

    /**
     * For example READY with playWhenReady true gives PLAYING, and READY with it false gives
     * PAUSED; the forwarding below assumes play has already set a station.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> status = PlaybackStatus.IDLE
            Player.STATE_BUFFERING -> status = PlaybackStatus.LOADING
            Player.STATE_READY -> status = if (playWhenReady) PlaybackStatus.PLAYING else PlaybackStatus.PAUSED
            Player.STATE_ENDED -> status = PlaybackStatus.STOPPED
            else -> status = PlaybackStatus.IDLE
        }

        onPlayerStatusChange?.onStatusChanged(status, this.station!!)
    }

    fun getApplicationComponent(): AppComponent? {
        // Returns null only when application is null; an application of any other type makes the
        // cast throw.
        val context: App = application as App? ?: return null

        return context.appComponent
    }

    /**
     * Clients cast the IBinder from onBind to this class and read service to call play, pause and
     * the other methods directly.
     */
    inner class ServiceBinder: Binder() {
        val service : PlayerService
            get() = this@PlayerService
    }

    interface OnPlayerStatusChange {
        fun onStatusChanged(status: PlaybackStatus, station: Station?)
    }

}
