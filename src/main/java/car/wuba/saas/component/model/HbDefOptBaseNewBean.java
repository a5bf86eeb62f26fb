/*
 * Nested serializable shape of a header and pull setup: one wrapper holds an elements object,
 * which in turn holds the title, the buttons, two pull flags and a callback name. A payload looks
 * like
 * {"elements":{"title":{"text":".."},"button":{"leftBtn":[..],"rightBtn":[..]},"pullRefresh":true}};
 * every level is a plain holder with no checks.
 */
package car.wuba.saas.component.model;

import java.util.List;
import java.io.Serializable;

/**
 * A page's header and pull options set in one call (/loaddefaultoptnew).
 */
public class HbDefOptBaseNewBean implements Serializable {
    /**
     * Everything sits under this one field; a payload without it leaves null here.
     */
    private HbDefOptBean elements;

    public HbDefOptBean getElements() {
        return elements;
    }

    public void setElements(HbDefOptBean elements) {
        this.elements = elements;
    }

    /**
     * Title, left and right buttons, pull-down and load-more flags and the pull callback.
     */
    public static class HbDefOptBean implements Serializable {
        private Title title;
        /**
         * The key is the singular "button", although it holds both sides' lists.
         */
        private Buttons button;
        /**
         * Primitive flags default to false, so a payload that omits them reads as false for both.
         */
        private boolean pullRefresh;
        private boolean pullUpLoad;
        /**
         * Kept as text and null when not sent, with no check that a pull flag is set alongside it.
         */
        private String pullCallBackName;

        public Title getTitle() {
            return title;
        }

        public void setTitle(Title title) {
            this.title = title;
        }

        public Buttons getButton() {
            return button;
        }

        public void setButton(Buttons button) {
            this.button = button;
        }

        public boolean isPullRefresh() {
            return pullRefresh;
        }

        public void setPullRefresh(boolean pullRefresh) {
            this.pullRefresh = pullRefresh;
        }

        public boolean isPullUpLoad() {
            return pullUpLoad;
        }

        public void setPullUpLoad(boolean pullUpLoad) {
            this.pullUpLoad = pullUpLoad;
        }

        public String getPullCallBackName() {
            return pullCallBackName;
        }

        public void setPullCallBackName(String pullCallBackName) {
            this.pullCallBackName = pullCallBackName;
        }
    }

    /**
     * The title text.
     */
    public static class Title implements Serializable {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Left and right header buttons.
     */
    public static class Buttons implements Serializable {
        /**
         * Each side is a list, so a side can carry several buttons; a side that is absent stays
         * null, not empty.
         */
        private List<Button> leftBtn;
        private List<Button> rightBtn;

        public List<Button> getLeftBtn() {
            return leftBtn;
        }

        public void setLeftBtn(List<Button> leftBtn) {
            this.leftBtn = leftBtn;
        }

        public List<Button> getRightBtn() {
            return rightBtn;
        }

        public void setRightBtn(List<Button> rightBtn) {
            this.rightBtn = rightBtn;
        }
    }

    /**
     * A header button: text, picture and the callback a tap answers.
     */
    public static class Button implements Serializable {
        private String text;
        /**
         * Text and picture are separate fields and both optional; nothing in this class decides
         * which one shows.
         */
        private String picUrl;
        private String callback;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }
}
