package com.dortefen.ercar.img

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The app's picture loading over Glide: a URL, a drawable id, a Uri or a bitmap into an ImageView.
 * Requests for a finished screen are dropped.
 */
object ImageLoader {

    fun load(context: Context?, model: Any?, imageView: ImageView) {
        load(context, model, imageView, RequestOptions())
    }

    /** With a picture shown while loading and one shown when loading fails. */
    fun load(context: Context?, model: Any?, imageView: ImageView, placeholder: Int, error: Int) {
        load(context, model, imageView, RequestOptions().placeholder(placeholder).error(error))
    }

    fun load(context: Context?, model: Any?, imageView: ImageView, scaleType: ImageView.ScaleType) {
        // The scale type is set before the load so the picture is fitted with it.
        imageView.scaleType = scaleType
        load(context, model, imageView)
    }

    fun load(context: Context?, model: Any?, imageView: ImageView, options: RequestOptions) {
        // With no context given, the view's own context is used.
        val ctx = context ?: imageView.context
        // Glide does not start a load for a destroyed activity, so loads for a finishing or
        // destroyed one are dropped silently.
        if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return
        val request = Glide.with(ctx)
        // The smart cast sends an Int to Glide's resource-id overload; every other model goes to
        // the general load.
        val builder = if (model is Int) request.load(model) else request.load(model)
        builder.apply(options).into(imageView)
    }

    /** Holds the context's pending loads (while a list scrolls fast). */
    fun pause(context: Context) {
        // A destroyed activity is skipped here for the same reason as in load.
        if (context is Activity && context.isDestroyed) return
        Glide.with(context).pauseRequests()
    }

    fun resume(context: Context) {
        if (context is Activity && context.isDestroyed) return
        Glide.with(context).resumeRequests()
    }
}
