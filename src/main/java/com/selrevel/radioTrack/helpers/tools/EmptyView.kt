/*
 * A RelativeLayout that shows a placeholder image and message, or only a message, and can be
 * hidden. Its children come from a default layout inflated at construction plus any layout added
 * later.
 */
package com.selrevel.radioTrack.helpers.tools

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.selrevel.radioTrack.R

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.empty_view, this)
    }

    fun setCustomView(layout: Int) {
        // Adds the layout's views next to the default ones rather than replacing them.
        View.inflate(context, layout, this)
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show(drawable: Int, textInfo: Int) {

        // Both show methods find their views by id among all inflated children.
        Picasso.get().load(drawable).into(findViewById<ImageView>(R.id.emptyImageView))
        val view = findViewById<TextView>(R.id.emptyLabel)
        view.text = context.getString(textInfo)

        visibility = View.VISIBLE
    }

    fun show(textInfo: Int) {
        val view = findViewById<TextView>(R.id.emptyLabel)
        view.text = context.getString(textInfo)
        visibility = View.VISIBLE
    }
}
