/*
 * Assembles a DialogProtocol from chained setters: view type, title text, content text with a
 * color and a link substring, and up to three button labels with colors. build wraps these into
 * Elements holding a title, content and a Buttons group, sets the hybrid flag to false and sets
 * the alert type to the dialog type. Setters may be called in any order, and any field never set
 * is passed on as null.
 */
package com.android.hybrid.protocol.builder;

import com.android.hybrid.Common;
import com.android.hybrid.protocol.DialogProtocol;
import com.android.hybrid.protocol.element.ButtonElement;
import com.android.hybrid.protocol.element.ContentElement;
import com.android.hybrid.protocol.element.Elements;
import com.android.hybrid.protocol.element.TitleElement;

public class DialogProtocolBuilder {

    public static DialogProtocolBuilder newBuilder(){
        return new DialogProtocolBuilder();
    }

    private String viewType;

    private String titleText;

    private String contentText;
    private String contentTextColor;

    private String firstBtnText;
    private String firstBtnTextColor;
    private String secondBtnText;
    private String secondBtnTextColor;
    private String thirdBtnText;
    private String thirdBtnTextColor;

    private String urlText;


    public DialogProtocolBuilder(){}

    public DialogProtocolBuilder setFirstBtnText(String firstBtnText,String color) {
        this.firstBtnTextColor = color;
        this.firstBtnText = firstBtnText;
        return this;
    }

    public DialogProtocolBuilder setSecondBtnText(String secondBtnText,String color) {
        this.secondBtnText = secondBtnText;
        this.secondBtnTextColor = color;
        return this;
    }

    public DialogProtocolBuilder setThirdBtnText(String thirdBtnText,String color) {
        this.thirdBtnText = thirdBtnText;
        this.thirdBtnTextColor = color;
        return this;
    }

    /**
     * Despite its name, this sets the dialog title text, not a button.
     */
    public DialogProtocolBuilder setTitleBtnText(String titleBtnText) {
        this.titleText = titleBtnText;
        return this;
    }

    public DialogProtocolBuilder setContentText(String contentText,String color) {
        this.contentText = contentText;
        this.contentTextColor = color;
        return this;
    }

    /**
     * Stored as given and passed to the ContentElement together with the content text and color
     * when build runs.
     */
    public DialogProtocolBuilder setContentUriText(String urlText){
        this.urlText = urlText;
        return this;
    }

    public DialogProtocolBuilder setViewType(int viewType){
        // Stored as a decimal string, so Common.ViewType.TYPE_ONE becomes "1", because the
        // protocol takes its view type as text.
        this.viewType = String.valueOf(viewType);
        return this;
    }

    public DialogProtocol build ()
    {
        DialogProtocol  protocol = new DialogProtocol();
        protocol.setHybrid(false);
        protocol.setViewType(viewType);
        protocol.setAlertType(Common.AlertType.TYPE_DIALOG);

        Elements elements = new Elements();

        // The title always gets an empty color string, so this builder offers no way to set a
        // title color.
        TitleElement titleElement = new TitleElement(titleText,"");
        elements.setTitle(titleElement);

        ContentElement contentElement = new ContentElement(contentText,contentTextColor,urlText);
        elements.setContent(contentElement);

        Elements.Buttons buttons = new Elements.Buttons();


        // All three buttons are created even if their setters were never called, so the protocol
        // always carries three ButtonElement objects, some possibly with null text and color.
        ButtonElement thirdElement = new ButtonElement(thirdBtnText,thirdBtnTextColor);
        buttons.setThirdBtn(thirdElement);

        ButtonElement secondElement = new ButtonElement(secondBtnText,secondBtnTextColor);
        buttons.setSecondBtn(secondElement);

        ButtonElement firstElement = new ButtonElement(firstBtnText,firstBtnTextColor);
        buttons.setFirstBtn(firstElement);

        elements.setButton(buttons);
        protocol.setElements(elements);
        return protocol;
    }

}
