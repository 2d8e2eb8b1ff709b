/*
 * Shows radio stations as rows in either a full or a compact layout, chosen once from listType.
 * Each RadioViewHolder fills in the name, formatted genres, bitrate, listener count, logo and a
 * favorite icon. The whole row container sends the station and its logo view to OnClickListener.
 * The favorite button separately reports the station and its bound position to the optional
 * OnFavoriteListener.
 */
package com.selrevel.radioTrack.ui.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.helpers.extensions.getResourceDrawable
import com.selrevel.radioTrack.helpers.utils.ImageUtils
import com.selrevel.radioTrack.helpers.utils.RadioUtils
import com.selrevel.radioTrack.models.stations.Station

class RadioListAdapter(
        var radios: List<Station>,
        val listType: Int,
        val context: Context?,
        val onClickListener: OnClickListener,
        val favoriteListener: OnFavoriteListener? = null
) : RecyclerView.Adapter<RadioListAdapter.RadioViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RadioViewHolder {
        // Only FULL picks the full layout. LESS and any other value get the compact layout.
        val view: View = if (listType == FULL) {
            LayoutInflater.from(context).inflate(R.layout.adapter_radio_item_full, viewGroup, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.adapter_radio_item_less, viewGroup, false)
        }

        return RadioViewHolder(view, this.onClickListener, favoriteListener)
    }

    override fun getItemCount(): Int = radios.size

    override fun onBindViewHolder(viewHolder: RadioViewHolder, position: Int) {
        viewHolder.onBind(radios[position], position)
    }

    class RadioViewHolder(itemView: View, val onClickListener: OnClickListener,
                          val favoriteListener: OnFavoriteListener? = null)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var radioTitle: TextView? = itemView.findViewById(R.id.radioListItemName)
        private var radioImage: ImageView? = itemView.findViewById(R.id.radioListItemImage)
        private var radioDescription: TextView? = itemView.findViewById(R.id.radioListItemDescription)
        private var bitrateDescription: TextView? = itemView.findViewById(R.id.bitrateDescription)
        private var container: ConstraintLayout? = itemView.findViewById(R.id.radioItemViewContainer)
        private var favoriteButton: ImageButton? = itemView.findViewById(R.id.favoriteButton)
        private var listeners: TextView? = itemView.findViewById(R.id.listeners)

        private lateinit var station: Station

        init {
            // The row container takes the tap, and the favorite button below gets its own listener
            // in onBind.
            container?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The layout in use must contain the logo ImageView, because the view is
            // force-unwrapped here.
            onClickListener.onRadioSelect(station, radioImage!!)
        }

        fun onBind(station: Station, position: Int) {
            this.station = station
            radioTitle?.text = station.name
            radioDescription?.text = RadioUtils.getFormatGenres(station)
            // Formats the bitrate through the bitrate string resource. The text is empty when the
            // container or its context is missing.
            bitrateDescription?.text = container?.context?.getString(R.string.bitrate, station.brbitrate) ?: ""
            listeners?.text = station.lc

            if (radioImage != null)
                ImageUtils.load(radioImage!!, station.logo, R.drawable.theme, R.drawable.theme, false)

            // The filled heart marks a favorite and the outline heart marks a non-favorite. The
            // icon is set on every bind so recycled rows don't keep the previous station's state.
            if (station.isFavorite) {
                favoriteButton?.setImageDrawable(itemView.context.getResourceDrawable(R.drawable.ic_favorite_full_24dp))
            } else {
                favoriteButton?.setImageDrawable(itemView.context.getResourceDrawable(R.drawable.ic_favorite_24dp))
            }

            // The listener is replaced on each bind so it captures this station and the position
            // from bind time. That position is what the favorite listener receives.
            favoriteButton?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    favoriteListener?.addOrRemoveRadioToFavorite(station, position)
                }
            })
        }
    }

    interface OnClickListener {
        fun onRadioSelect(station: Station, imageView: ImageView)
    }

    interface OnFavoriteListener {
        fun addOrRemoveRadioToFavorite(station: Station, position: Int)
    }

    /**
     * Values accepted for listType.
     */
    companion object {
        const val FULL = 1
        const val LESS = 2
    }

}
