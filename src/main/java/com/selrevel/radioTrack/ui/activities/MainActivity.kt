/*
 * Hosts the home screen: it places HomeFragment in the page container, wires the toolbar and an
 * optional navigation drawer, and binds MainPresenter. The presenter starts playback of the
 * current station from the bottom play button and re-checks the current radio on each resume.
 * startPlayerActivity opens the player screen, using the play button as a shared element on API 21
 * and above. The presenter is bound in onCreate and unbound in onDestroy.
 */
package com.selrevel.radioTrack.ui.activities

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.View

import be.rijckaert.tim.animatedvector.FloatingMusicActionButton

import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.models.stations.Station
import com.selrevel.radioTrack.presenter.MainPresenter
import com.selrevel.radioTrack.ui.configs.BaseActivityWithPlayer
import com.selrevel.radioTrack.ui.fragments.HomeFragment
import com.selrevel.radioTrack.ui.views.MainView

import javax.inject.Inject

class MainActivity : BaseActivityWithPlayer(), MainView {

    @Inject lateinit var mainPresenter: MainPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startFragment(R.id.pageContainer, HomeFragment())

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Injection runs after the fragment and toolbar are set up, but it must come before the
        // first use of mainPresenter below.
        getApplicationComponent()?.inject(this)

        mainPresenter.onBindView(this)

        findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                station?.let {
                    // Playback starts only when the inherited station is non-null.
                    mainPresenter.startPlayer(it)
                }
            }

        })

        onSetupDrawerLayout()
    }

    fun startPlayerActivity(station: Station) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The shared-element transition is keyed on the play button's transition name. Below
            // API 21 the player opens without it.
            startActivity(PlayerActivity.newIntent(station, this), ActivityOptions.makeSceneTransitionAnimation(this, findViewById<FloatingMusicActionButton>(R.id.playerBottomPlay), "radioPlayButtonNameTransition").toBundle())
        } else {
            startActivity(PlayerActivity.newIntent(station, this))
        }
    }

    private fun onSetupDrawerLayout() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)

        // The layout may have no drawer_layout view. In that case findViewById gives null and no
        // toggle is set up.
        drawer?.let {
            val toggle = ActionBarDrawerToggle(
                    this, drawer, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
            drawer.addDrawerListener(toggle)
            // syncState matches the toggle icon to the drawer's current open or closed state.
            toggle.syncState()
        }
    }

    override fun onResume() {
        super.onResume()

        mainPresenter.checkCurrentRadio()
    }

    override fun onDestroy() {
        super.onDestroy()

        mainPresenter.onUnbindView()
    }

    override fun onGetLayoutViewId(): Int = R.layout.activity_main

    override fun onGetMenuLayoutId(): Int = R.menu.menu_home

    companion object {
        fun newIntent(context: Context?): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }
}
