/*
 * Serializable bean grouping what ThemeProtocol components show: a plain TitleElement, a
 * ContentElement whose linked part can itself be tapped, and a Buttons holder with three button
 * slots.
 */
package com.android.hybrid.protocol.element;

import java.io.Serializable;

/**
 * What a dialog shows: title, content and up to three buttons.
 */
public class Elements implements Serializable {
    private TitleElement title;
    /**
     * A ContentElement, so besides text and colour it carries a link part (urltext) and that
     * part's tap action.
     */
    private ContentElement content;
    /**
     * A holder of up to three buttons rather than a single ButtonElement.
     */
    private Buttons button;

    public TitleElement getTitle() {
        return title;
    }

    public void setTitle(TitleElement title) {
        this.title = title;
    }

    public ContentElement getContent() {
        return content;
    }

    public void setContent(ContentElement content) {
        this.content = content;
    }

    public Buttons getButton() {
        return button;
    }

    public void setButton(Buttons button) {
        this.button = button;
    }

    /**
     * Each slot stays null until set, so readers must check every slot before using it.
     */
    public static class Buttons implements Serializable {
        private ButtonElement firstBtn;
        private ButtonElement secondBtn;
        private ButtonElement thirdBtn;

        public ButtonElement getFirstBtn() {
            return firstBtn;
        }

        public void setFirstBtn(ButtonElement firstBtn) {
            this.firstBtn = firstBtn;
        }

        public ButtonElement getSecondBtn() {
            return secondBtn;
        }

        public void setSecondBtn(ButtonElement secondBtn) {
            this.secondBtn = secondBtn;
        }

        public ButtonElement getThirdBtn() {
            return thirdBtn;
        }

        public void setThirdBtn(ButtonElement thirdBtn) {
            this.thirdBtn = thirdBtn;
        }
    }
}
