package com.selrevel.radioTrack.helpers.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso

object ImageUtils {

    /** Width in pixels that a view never laid out (such as the share card) is measured at. */
    private const val UNLAID_VIEW_WIDTH = 1080

    /**
     * Loads url into imageView. A null or empty url shows the placeholder; a failed load shows
     * errorRes. fitCenterCrop resizes the image to the view's size and crops it to fill it.
     */
    fun load(imageView: ImageView, url: String?, placeholderRes: Int, errorRes: Int, fitCenterCrop: Boolean) {
        // Picasso rejects an empty path but shows the placeholder for a null one.
        val request = Picasso.get()
                .load(if (url.isNullOrEmpty()) null else url)
                .placeholder(placeholderRes)
                .error(errorRes)

        if (fitCenterCrop)
            request.fit().centerCrop()

        request.into(imageView)
    }

    fun load(context: Context, resId: Int, imageView: ImageView, placeholderRes: Int) {
        Picasso.get()
                .load(resId)
                .placeholder(placeholderRes)
                .into(imageView)
    }

    /**
     * Decodes the resource at the largest power-of-two reduction that still covers width x height.
     */
    fun decodeSampledBitmapFromResource(resources: Resources, id: Int, width: Int, height: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, id, options)

        options.inSampleSize = calculateInSampleSize(options, width, height)
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeResource(resources, id, options)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Draws view into a new bitmap on a white background. A view that was never laid out is first
     * measured 1080 px wide at its own height. Null when the view has no area.
     */
    fun getBitmapFromView(view: View): Bitmap? {
        if (view.width == 0 || view.height == 0) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(UNLAID_VIEW_WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        if (view.width <= 0 || view.height <= 0)
            return null

        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)

        return bitmap
    }
}
