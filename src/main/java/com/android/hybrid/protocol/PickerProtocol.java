/*
 * Serializable bean for a picker request. It carries the same kind, layout-variant and callback
 * fields as ThemeProtocol without extending it, plus its own elements (a title and one confirm
 * button) and data holding the first wheel's entries. Each OptionItem nests the entries that
 * follow it, so the data forms a tree whose levels feed the linked wheels in turn.
 */
package com.android.hybrid.protocol;

import com.android.hybrid.protocol.element.ButtonElement;
import com.android.hybrid.protocol.element.TitleElement;

import java.io.Serializable;
import java.util.List;

/**
 * A picker component: up to three linked wheels (viewType 1-3) filled from data, a title and a
 * confirm button.
 */
public class PickerProtocol implements Serializable {
    private String alertType;
    /**
     * Held as text, so a variant such as 3 arrives as the string "3".
     */
    private String viewType;
    private String callback;
    /**
     * Unlike ThemeProtocol's Elements, these hold a single button and no content.
     */
    private PickerElements elements;
    private PickerData data;

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public PickerElements getElements() {
        return elements;
    }

    public void setElements(PickerElements elements) {
        this.elements = elements;
    }

    public PickerData getData() {
        return data;
    }

    public void setData(PickerData data) {
        this.data = data;
    }

    /**
     * Title and confirm button of the picker; either stays null when never set.
     */
    public static class PickerElements implements Serializable {
        private TitleElement title;
        private ButtonElement button;

        public TitleElement getTitle() {
            return title;
        }

        public void setTitle(TitleElement title) {
            this.title = title;
        }

        public ButtonElement getButton() {
            return button;
        }

        public void setButton(ButtonElement button) {
            this.button = button;
        }
    }

    /**
     * The first wheel's entries, and the name the page gives the chosen value.
     */
    public static class PickerData implements Serializable {
        private String paramname;
        /**
         * Entries of the first wheel; each entry's own option list gives the second wheel's
         * entries for that choice.
         */
        private List<OptionItem> option;

        public String getParamname() {
            return paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }

        public List<OptionItem> getOption() {
            return option;
        }

        public void setOption(List<OptionItem> option) {
            this.option = option;
        }
    }
}
