/*
 * Shows a list of genres as cards, each with a name and an image loaded through Picasso. The
 * adapter inflates one card layout, and for the LESS list type it resizes the card and its title
 * before handing the view to GenreViewHolder. onBindViewHolder passes the genre at each position
 * to the holder, which stores it for later clicks. A tap on the image goes to the supplied
 * OnClickListener with the genre and its ImageView.
 */
package com.selrevel.radioTrack.ui.adapter

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.selrevel.radioTrack.R
import com.selrevel.radioTrack.models.Genre

class GenreListAdapter(
        var genres: List<Genre>,
        val listType: Int,
        val onClickListener: OnClickListener,
        val context: Context?
) : RecyclerView.Adapter<GenreListAdapter.GenreViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GenreViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_genres_list, viewGroup, false)

        // FULL keeps the card as inflated. LESS makes it fill the parent's width, sets its height
        // to 80dp in pixels and sets a 14sp title. Any other listType value falls through
        // unchanged, because this when has no else branch.
        when(this.listType) {
            FULL -> Unit
            LESS -> {
                view.let {
                    val genreContainer: CardView = it.findViewById(R.id.genreListItemContainer)
                    val genreTitle: TextView = it.findViewById(R.id.genreName)

                    // For LESS lists, context must be non-null here. On a 2.0-density screen, 80dp
                    // becomes 160 px.
                    val genreItemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, context!!.resources.displayMetrics)

                    // With the safe call, the size is left alone if the inflated card has no
                    // layout params yet.
                    genreContainer.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    genreContainer.layoutParams?.height = genreItemSize.toInt()
                    genreTitle.textSize = 14f
                }
            }
        }

        return GenreViewHolder(view, this.onClickListener, context)
    }

    override fun getItemCount(): Int = genres.size

    override fun onBindViewHolder(viewHolder: GenreViewHolder, position: Int) {
        viewHolder.onBind(genres[position])
    }

    class GenreViewHolder(itemView: View, val onClickListener: OnClickListener, val context: Context?)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Only the image gets the click listener, so taps on the title or the rest of the card do
         * nothing.
         */
        private var genreImage: ImageView? = itemView.findViewById(R.id.genreImage)
        private var genreTitle: TextView? = itemView.findViewById(R.id.genreName)
        private var genreDescription: TextView? = null

        private lateinit var genre: Genre

        init {
            genreImage?.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            onClickListener.onGenreSelect(genre, genreImage!!)
        }

        fun onBind(genre: Genre) {
            this.genre = genre
            genreTitle?.text = genre.name

            // When genre.image is null, the theme drawable is loaded instead. Both results are
            // resized to 150 by 80 pixels, and the placeholder shows while loading and on error.
            Picasso
                    .get()
                    .load(genre.image ?: R.drawable.theme)
                    .placeholder(R.drawable.placeholder)
                    .resize(150, 80)
                    .error(R.drawable.placeholder)
                    .into(genreImage)
        }
    }

    interface OnClickListener {
        fun onGenreSelect(genre: Genre, imageView: ImageView)
    }

    /**
     * Values accepted for listType.
     */
    companion object {
        const val FULL = 1
        const val LESS = 2
    }

}
