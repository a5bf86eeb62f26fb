package car.wuba.saas.component.view.protocol.hybrid;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a picker wheel: shown text, value, and the entries of the next wheel under it.
 */
public class OptionItem implements Serializable {
    private String text;
    private String value;
    /**
     * This holds the entries of the next wheel, shown under this entry.
     */
    private List<OptionItem> option;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<OptionItem> getOption() {
        return option;
    }

    public void setOption(List<OptionItem> option) {
        this.option = option;
    }

    /**
     * The entry as the page gets it back, without the next wheel's entries.
     */
    public RespOptionItem convertToRespItem() {
        // paramname is left null because this class has no such field. The nested option list is
        // also dropped, so the reply stays flat.
        RespOptionItem item = new RespOptionItem();
        item.setText(text);
        item.setValue(value);
        return item;
    }

    /**
     * This is the reply form of an entry: text, value and the list's paramname, with no nested
     * entries.
     */
    public static class RespOptionItem implements Serializable {
        private String text;
        private String value;
        private String paramname;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getParamname() {
            return paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }
    }
}
