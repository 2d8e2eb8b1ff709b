/*
 * Shows one radio station, starts its playback through an injected presenter, and turns the
 * presenter's callbacks into UI changes on the play button, favorite icon and stream-URL spinner.
 * The station arrives as a parcelable extra built by newIntent, and onStationReady replaces it
 * with the presenter's copy. Sharing works in steps. It inflates a card that is never added to the
 * screen and fills it with colors taken from the logo's palette once Picasso delivers the bitmap.
 * It then waits two seconds, turns the card into a bitmap, saves that to the media store and
 * passes the saved path to a share helper. The view must be bound to the presenter before the
 * player starts, and onDestroy unbinds it.
 */
package com.selrevel.radioTrack.ui.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.support.v7.graphics.Palette
import android.transition.Explode
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import be.rijckaert.tim.animatedvector.FloatingMusicActionButton
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.extensions.getResourceDrawable
import com.selrevel.radioTrack.helpers.utils.ImageUtils
import com.selrevel.radioTrack.helpers.utils.PermissionUtils
import com.selrevel.radioTrack.helpers.utils.RadioUtils
import com.selrevel.radioTrack.helpers.utils.ShareUtils
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.PlayerPresenter
import com.selrevel.radioTrack.ui.configs.BaseActivity
import com.selrevel.radioTrack.ui.views.PlayerView
import kotlinx.android.synthetic.main.activity_player.*
import kotlinx.android.synthetic.main.layout_share_station.view.*
import javax.inject.Inject

/**
 * Implements PlayerView so the presenter can call back into it, and the item-selected listener so
 * the spinner can switch streams.
 */
class PlayerActivity : BaseActivity(), PlayerView, AdapterView.OnItemSelectedListener {

    companion object {
        /**
         * newIntent writes the station under this key and onCreate reads it back.
         */
        const val STATION_EXTRA = "STATION_EXTRA"

        fun newIntent(station: Station, context: Context): Intent {
            val i = Intent(context, PlayerActivity::class.java)

            i.putExtra(STATION_EXTRA, station)
            return i
        }
    }

    @Inject
    lateinit var playerPresenter: PlayerPresenter
    /**
     * Built at the end of onCreate; the home-button handler reads it, so it relies on onCreate
     * having finished.
     */
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Filled from the intent in onCreate and overwritten in onStationReady; reading it before
     * onCreate throws, since it is lateinit.
     */
    lateinit var station: Station
    // Picasso holds a target only weakly, so the share card's target is kept here until it loads.
    private var shareTarget: Target? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features can only be requested before content is added, so this runs ahead of
        // super.onCreate; below API 21 no explode transitions are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = getWindow()
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setEnterTransition(Explode());
            window.setExitTransition(Explode());
        }

        super.onCreate(savedInstanceState)

        // The presenter is used right below, so injection must happen here; if the component is
        // null the lateinit presenter stays unset and the next access throws.
        getApplicationComponent()?.inject(this)
        station = intent.getParcelableExtra(STATION_EXTRA)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Binding comes before startPlayer so that any callback the start triggers has a view to
        // reach.
        playerPresenter.onBindView(this)
        playerPresenter.startPlayer(station)

        playButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
              // The click only forwards to pause(); the icon changes later, when the presenter
              // reports the new state through the onPlayer callbacks.
              playerPresenter.pause()
            }
        })

        shareButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Disabled to block repeat taps; shareStation enables it again before it returns.
                shareButton.isEnabled = false
                shareStation()
            }
        })

        updateRadioView()
        setupFavoriteButton()
        configureInterstitialAd()
    }

    private fun configureInterstitialAd() {
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
    }

    override fun onResume() {
        super.onResume()

        // Each return to the screen lets the presenter re-check which radio is current.
        playerPresenter.checkCurrentRadio()
    }

    private fun setupFavoriteButton() {
        // The lambda gets whether the station is a favorite and shows the outline or the primary
        // heart; its last expression hands the same flag back.
        playerPresenter.isRadioFavorite(station) {
            if (!it) {
                favoriteButton?.setImageDrawable(getResourceDrawable(this, R.drawable.ic_favorite_24dp))
                false
            } else {
                favoriteButton?.setImageDrawable(getResourceDrawable(this, R.drawable.ic_favorite_primary_24dp))
                true
            }
        }

        favoriteButton?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
               // The outcome arrives later through onRadioAddedToFavorite rather than here.
               playerPresenter.addOrRemoveRadioToFavorite(station)
            }
        })

    }

    override fun onRadioAddedToFavorite(station: Station, wasAdded: Boolean) {
        // wasAdded false means the station was just removed, so the outline icon comes back.
        if (!wasAdded) {
            favoriteButton?.setImageDrawable(getResourceDrawable(this, R.drawable.ic_favorite_24dp))
        } else {
            favoriteButton?.setImageDrawable(getResourceDrawable(this, R.drawable.ic_favorite_primary_24dp))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.actionSearch -> {
                startActivity(SearchActivity.newIntent(this))
                return true
            }
            android.R.id.home -> {
                // The ad only shows if it has finished loading; otherwise the activity simply
                // closes.
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
                // On API 21+ this plays the exit transition set in onCreate.
                supportFinishAfterTransition()
                return true
            }
        }

        return false
    }

    override fun onGetLayoutViewId(): Int {
        return R.layout.activity_player
    }

    override fun onGetMenuLayoutId(): Int {
        return R.menu.menu_home
    }

    private fun updateRadioView() {
        // The theme drawable serves both as placeholder and as error image for the logo.
        ImageUtils.load(radioImage, station.logo, R.drawable.theme, R.drawable.theme, false)
        radioTitle.text = station.name
        radioDescription.text = RadioUtils.getFormatGenres(station)

        val animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        // fillAfter holds the container at the rotation's final frame instead of snapping back.
        animation.fillAfter = true
        radioImageContainer.startAnimation(animation)
    }

    private fun shareStation() {
        val permissionErrorResId = R.string.permission_error_write_content

        // The && short-circuits, so connectivity is checked only once permission passes; if either
        // fails, the only effect is the button turning back on below.
        if (PermissionUtils.validatePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(permissionErrorResId)) && isInternetConnected()) {
            loadingContainer.visibility = View.VISIBLE
            // bringToFront draws the loading overlay above its sibling views.
            loadingContainer.bringToFront()

            updateShareLayout({ shareableView ->
                try {
                    // The snapshot runs 2000 ms after the card is filled. The try covers only the
                    // posting itself, because the posted block runs later, outside it.
                    Handler().postDelayed({
                        val image = ImageUtils.getBitmapFromView(shareableView)

                        // If the bitmap is null no share starts, but the overlay is still hidden.
                        if (image != null) {
                           createShareIntent(image)
                        }

                        loadingContainer.visibility = View.GONE
                    }, 2000)

                } catch (e: Exception) {
                    onError(e, "Erro ao Preparar imagem.")
                    loadingContainer.visibility = View.GONE
                }

            }, {
                // Reached when Picasso fails to load the logo, so no card is produced.
                onError(null, "Erro ao Preparar imagem.")
                loadingContainer.visibility = View.GONE
            }
            )
        }

        // Runs as soon as the load has been started, not after the share finishes.
        shareButton.isEnabled = true
    }

    fun createShareIntent(imageToShare: Bitmap) {
        // insertImage saves the bitmap to the shared image store, titled with the station name,
        // and returns its content URI string, or null if saving fails.
        val imagePath = MediaStore.Images.Media.insertImage(this.contentResolver, imageToShare, station.name, null);
        ShareUtils.shareImageWithText(
                this,
                imagePath,
                "Radio Track - O Melhor App para ouvir R\u00e1dios Online")
    }

    private fun updateShareLayout(onFinished: (View) -> Unit, onError: () -> Unit) {
        // Inflated with no parent and never attached, so the card exists only to be drawn into a
        // bitmap.
        val shareableView = layoutInflater.inflate(R.layout.layout_share_station, null)

        val container = shareableView.shareContainer
        val radioTitle = shareableView.shareRadioTitle
        val radioDescription = shareableView.shareRadioDescription
        val listeners = shareableView.shareListeners
        val bitrate = shareableView.shareBitrate
        val gradientView = shareableView.gradientView
        val radioLogo = shareableView.shareRadioLogo

        // With no logo the theme drawable is loaded, so the palette always has a bitmap to work
        // from.
        val load =
               if (station.logo != null) {
                   Picasso.get().load(station.logo)
               } else {
                   Picasso.get().load(R.drawable.theme)
               }

        load.into(object: Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }

            override fun onBitmapLoaded(bitmap: Bitmap, loadedFrom: Picasso.LoadedFrom?) {
                // generate with a listener works off the main thread and reports the result back
                // through onGenerated.
                Palette.Builder(bitmap).generate(object: Palette.PaletteAsyncListener {
                    override fun onGenerated(palette: Palette?) {
                        // Each getter falls back to colorPrimary when the palette lacks that
                        // swatch; the elvis fallbacks below apply only when the palette itself is
                        // null.
                        val color = palette?.getLightMutedColor(resources.getColor(R.color.colorPrimary))
                        val fontColor = palette?.getVibrantColor(resources.getColor(R.color.colorPrimary))

                        container.setBackgroundColor(color ?: resources.getColor(R.color.colorPrimary))

                        radioTitle.setTextColor(fontColor ?: resources.getColor(android.R.color.white))
                        radioDescription.setTextColor(fontColor ?: resources.getColor(android.R.color.white))
                        listeners.setTextColor(fontColor ?: resources.getColor(android.R.color.white))
                        bitrate.setTextColor(fontColor ?: resources.getColor(android.R.color.white))

                        radioLogo.setImageBitmap(bitmap)

                        radioTitle.text = station.name
                        radioDescription.text = RadioUtils.getFormatGenres(station)
                        listeners.text = getString(R.string.listeners, station.lc)
                        bitrate.text = getString(R.string.bitrate, station.brbitrate)

                        val gradientDrawable = GradientDrawable()
                        gradientDrawable.shape = GradientDrawable.RECTANGLE
                        // Four evenly spaced stops sit at 0, 1/3, 2/3 and 1. The left third stays
                        // clear, the middle third fades in, and the right third is solid palette
                        // color.
                        gradientDrawable.colors = intArrayOf(
                                Color.TRANSPARENT, Color.TRANSPARENT,
                                color ?: resources.getColor(android.R.color.transparent),
                                color ?: resources.getColor(R.color.colorPrimary))
                        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT

                        gradientView.background = gradientDrawable

                        // Called only after every view is filled, so the delayed snapshot sees the
                        // final colors and text.
                        onFinished(shareableView)
                    }
                })
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                onError()
            }
        }.also { shareTarget = it })
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // getOrNull returns null when the list is missing or the position is past its end; the
        // stream is then left unchanged.
        val uriString = station.uriArrayList?.getOrNull(position)

        if (uriString != null) {
            playerPresenter.onChangeUrl(uriString)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onStationReady(station: Station) {
        this.station = station
        val radioUrls = station.uriArrayList

        if (radioUrls != null) {
            // Each URL in the station becomes one spinner row, in its original order.
            val listAdapterUrls = ArrayAdapter(this, R.layout.spinner_simple_item, radioUrls.toList())
            streamUrlOptions.adapter = listAdapterUrls
            // The stream already playing is selected before the listener, so it is not switched to.
            streamUrlOptions.setSelection(0, false)
            streamUrlOptions.onItemSelectedListener = this
        }
    }

    override fun onPlayerPlaying() {
        // Each player state is mapped to an animation mode of the floating button.
        playButton.changeMode(FloatingMusicActionButton.Mode.PAUSE_TO_PLAY)
    }

    override fun onPlayerLoading() {
        playButton.changeMode(FloatingMusicActionButton.Mode.STOP_TO_PLAY)
    }

    override fun onPlayerPaused() {
        playButton.changeMode(FloatingMusicActionButton.Mode.PLAY_TO_PAUSE)
    }

    override fun onPlayerStopped() {
        // Stopped uses the same mode as paused, so both look alike.
        playButton.changeMode(FloatingMusicActionButton.Mode.PLAY_TO_PAUSE)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unbinding stops the presenter from calling into a destroyed activity, and clearing the
        // animation ends the endless rotation.
        playerPresenter.onUnbindView()
        radioImageContainer.clearAnimation()
    }
}
