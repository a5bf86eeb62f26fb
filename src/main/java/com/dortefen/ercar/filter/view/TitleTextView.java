/*
 * Shortens titles, measuring length in GBK-encoded bytes. Text passed through the overridden
 * setText becomes an empty string when null or empty, and text over 14 bytes is cut to a prefix of
 * at most 12 bytes followed by three dots.
 */
package com.dortefen.ercar.filter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

@SuppressLint("AppCompatCustomView")
public class TitleTextView extends TextView {


    public TitleTextView(Context context) {
        super(context);

    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setText(CharSequence text, BufferType type) {
        String index = "";

        if (text != null && !"".equals(text)) {

            index = text.toString();

            try {
                // For example, eight Chinese characters take 16 bytes and become the first six
                // plus "..."; a 15-letter ASCII title becomes its first 12 letters plus "...".
                if (index.getBytes("GBK").length > 14) {
                    index = this.subString(index, 6) + "...";
                }
            } catch (UnsupportedEncodingException e) {
                // If GBK is unavailable, index still holds the full text, so it is shown uncut.
                Log.e("Exception", "", e);
            }

        }

        super.setText(index, type);
    }

    private String subString(String str, int num)
            throws UnsupportedEncodingException {
        int tempint = 0;
        StringBuffer backstr = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            String temp = String.valueOf(str.charAt(i));


            // Running byte total, adding one per ASCII character and two per character that GBK
            // encodes in two bytes.
            tempint = tempint + temp.getBytes("GBK").length;

            // Stops at the first character that pushes the total past num*2 bytes, so the prefix
            // never exceeds that budget even if later, shorter characters would fit.
            if (tempint > (num * 2)) {
                break;
            } else {
                backstr.append(temp);
            }

        }
        return backstr.toString();
    }

}
