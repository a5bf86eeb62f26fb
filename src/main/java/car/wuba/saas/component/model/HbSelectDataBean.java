/*
 * Serializable shape of a selection request, read through its setters and handed on. It carries
 * one list of options, and each option says whether choosing it leads to another level. Nothing
 * here checks the fields, so any object or list may be null, and the booleans read as false when
 * missing.
 */
package car.wuba.saas.component.model;

import java.io.Serializable;
import java.util.List;

/**
 * The page's /selectdata request: one level of options to pick from, e.g.
 * {"type":"2","isfirstlevel":true,"callback":"cb","data":{"title":"..","paramname":"brand",
 * "isparent":false,"lettersort":false,"option":[{"text":"..","isparent":false}]}}.
 */
public class HbSelectDataBean implements Serializable {
    /**
     * The type is text, for example "2", not a number.
     */
    private String type;
    /**
     * The getter and setter differ in form: isfirstlevel() and setIsfirstlevel(boolean).
     */
    private boolean isfirstlevel;
    private String callback;
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isfirstlevel() {
        return isfirstlevel;
    }

    public void setIsfirstlevel(boolean isfirstlevel) {
        this.isfirstlevel = isfirstlevel;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One list: its title, the parameter its choice sets, whether its options open a next level and
     * whether it is sorted by initial letter.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String paramname;
        /**
         * The list-level flag and each option's own isparent are separate fields; setting one does
         * not set the other.
         */
        private boolean isparent;
        /**
         * Only a flag; no sorting happens in this class.
         */
        private boolean lettersort;
        /**
         * Options keep payload order; a null or empty list is kept as it is.
         */
        private List<SelectDataBean> option;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParamname() {
            return paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }

        public boolean isIsparent() {
            return isparent;
        }

        public void setIsparent(boolean isparent) {
            this.isparent = isparent;
        }

        public boolean isLettersort() {
            return lettersort;
        }

        public void setLettersort(boolean lettersort) {
            this.lettersort = lettersort;
        }

        public List<SelectDataBean> getOption() {
            return option;
        }

        public void setOption(List<SelectDataBean> option) {
            this.option = option;
        }
    }

    /**
     * One option; the sheets copy the list's paramname and the request's callback into the option
     * chosen before handing it back.
     */
    public static class SelectDataBean implements Serializable {
        private String text;
        /**
         * Shares its name with the list's paramname, so a chosen option can carry that value on
         * its own once it is set.
         */
        private String paramname;
        private boolean isparent;
        /**
         * Null until set on the option; the request-level callback above is a separate field.
         */
        private String callback;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getParamname() {
            return paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }

        public boolean isIsparent() {
            return isparent;
        }

        public void setIsparent(boolean isparent) {
            this.isparent = isparent;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
    }
}
