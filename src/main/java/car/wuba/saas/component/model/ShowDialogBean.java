/*
 * Serializable shape that a page sends to describe a dialog, read by ShowDialogEvent; the fields
 * are plain holders with no checks.
 */
package car.wuba.saas.component.model;

import java.util.List;
import java.io.Serializable;

/**
 * A dialog a page asks for: title, content, buttons (first = confirm, second = cancel).
 */
public class ShowDialogBean implements Serializable {
    /**
     * An empty title makes ShowDialogEvent hide the title area.
     */
    private String title;
    private String content;
    private String callback;
    /**
     * ShowDialogEvent reads at most the first two buttons; a null or empty list still shows one
     * default button.
     */
    private List<btnBean> btns;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public List<btnBean> getBtns() {
        return btns;
    }

    public void setBtns(List<btnBean> btns) {
        this.btns = btns;
    }

    /**
     * A dialog button: text and colour.
     */
    public static class btnBean implements Serializable {
        /**
         * Only the first button's empty text falls back to a default label.
         */
        private String text;
        /**
         * Parsed by Color.parseColor, for example "#FF0000"; a null or unreadable value keeps the
         * dialog's own colour.
         */
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
