/*
 * Text span that loads a typeface from an app asset and sets it on the paint for both measuring
 * and drawing, sharing loaded typefaces through a static cache.
 */
package com.dortefen.bangbang.uicomponents.crouton;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

	private Typeface mTypeface;
	/**
	 * Holds at most five typefaces keyed by asset path, shared by all spans.
	 */
	private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(
			5);

	public TypefaceSpan(Context context, String assetsPath) {
		mTypeface = sTypefaceCache.get(assetsPath);
		if (mTypeface == null) {
			mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("%s", assetsPath));
			sTypefaceCache.put(assetsPath, mTypeface);
		}
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(mTypeface);
	}

}
