/*
 * Reads display values out of a ThemeProtocol for native views: title, content, the three button
 * texts and colors, click names and click data, plus the view type. Each getter walks from the
 * protocol to its elements and then to the title, the content or one button. It returns the
 * caller's default whenever a link in that chain is null or the value cannot be used, so callers
 * need no null checks. Text getters also fall back to the default on an empty string, color
 * getters parse through Color.parseColor, and getContentText builds a SpannableString that can
 * make a link substring clickable.
 */
package com.android.hybrid.protocol.parser;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import com.android.hybrid.protocol.ThemeProtocol;

public class ThemeParser {

    /**
     * A null anywhere in the chain throws a NullPointerException, which the catch turns into
     * defValue; an empty title also yields defValue.
     */
    public static String getTitleText(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getTitle().getText();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    /**
     * A value Color.parseColor cannot read, such as an unknown name, a string without a leading
     * '#', or null, throws and is caught, returning defValue; "#FF0000" gives opaque red.
     */
    public static int getTitleTextColor(ThemeProtocol protocol, int defValue){
        try{
            String value = protocol.getElements().getTitle().getColor();
            return Color.parseColor(value);
        }catch (Exception e){
            return defValue;
        }
    }

    /**
     * Unlike the other getters, this one checks for nulls explicitly and returns an empty
     * SpannableString rather than taking a default.
     */
    public static SpannableString getContentText(ThemeProtocol protocol, ClickableSpan clickableSpan){

        if(protocol == null || protocol.getElements() == null || protocol.getElements().getContent() == null || TextUtils.isEmpty(protocol.getElements().getContent().getText())){
            return new SpannableString("");
        }

        String text = protocol.getElements().getContent().getText();
        String urltext = protocol.getElements().getContent().getUrltext();

        SpannableString spanString = new SpannableString(text);


        // With no link text the content comes back plain, with no span.
        if(TextUtils.isEmpty(urltext)){
            return spanString;
        }

        // Only the first occurrence is spanned: for text "Read the terms" and urltext "terms",
        // start is 9 and end is 14.
        int urltextStart = text.indexOf(urltext);
        if(urltextStart == -1){
            return spanString;
        }
        int urltextEnd = urltextStart +  urltext.length();
        // With INCLUSIVE_EXCLUSIVE, text inserted later at the span's start is covered but text
        // inserted at its end is not; a null span leaves the string plain.
        if(clickableSpan != null)
            spanString.setSpan(clickableSpan, urltextStart, urltextEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Same parse-or-default rule as the title color, read from the content element.
     */
    public static int getContentTextColor(ThemeProtocol protocol, int defValue){
        try{
            String value = protocol.getElements().getContent().getColor();
            return Color.parseColor(value);
        }catch (Exception e){
            return defValue;
        }
    }

    /**
     * The button text getters differ only in which button of the Buttons group they read.
     */
    public static String getFirstBtnText(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getFirstBtn().getText();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getSecondBtnText(ThemeProtocol protocol, String defValue){
        try{
            String value = protocol.getElements().getButton().getSecondBtn().getText();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getThirdBtnText(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getThirdBtn().getText();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static int getFirstBtnTextColor(ThemeProtocol protocol,int defValue){
        try{
            String value = protocol.getElements().getButton().getFirstBtn().getColor();
            return Color.parseColor(value);
        }catch (Exception e){
            return defValue;
        }
    }

    public static int getSecondBtnTextColor(ThemeProtocol protocol,int defValue){
        try{
            String value = protocol.getElements().getButton().getSecondBtn().getColor();
            return Color.parseColor(value);
        }catch (Exception e){
            return defValue;
        }
    }

    public static int getThirdBtnTextColor(ThemeProtocol protocol,int defValue){
        try{
            String value = protocol.getElements().getButton().getThirdBtn().getColor();
            return Color.parseColor(value);
        }catch (Exception e){
            return defValue;
        }
    }

    /**
     * Click name for the content link; getUrlClickData reads the matching data string from the
     * same content element.
     */
    public static String getUrlClick(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getContent().getClick();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getFirstBtnClick(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getFirstBtn().getClick();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getSecondBtnClick(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getSecondBtn().getClick();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getThirdBtnClick(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getThirdBtn().getClick();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getUrlClickData(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getContent().getData();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    /**
     * The button data getters follow the same path as the click getters and read getData instead
     * of getClick.
     */
    public static String getFirstBtnClickData(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getFirstBtn().getData();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getSecondBtnClickData(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getSecondBtn().getData();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    public static String getThirdBtnClickData(ThemeProtocol protocol,String defValue){
        try{
            String value = protocol.getElements().getButton().getThirdBtn().getData();
            return TextUtils.isEmpty(value) ? defValue : value;
        }catch (Exception e){
            return defValue;
        }
    }

    /**
     * Unlike the text getters, a null or empty view type is returned unchanged; defValue is used
     * only when the call throws, for example on a null protocol.
     */
    public static String getViewType(ThemeProtocol protocol,String defValue){
        try{
            return protocol.getViewType();
        }catch (Exception e){
            return defValue;
        }
    }

}
