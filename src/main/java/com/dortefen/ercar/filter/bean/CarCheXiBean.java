/*
 * Holds a brand's series reply as a list of text/value options. Each option has its own selected
 * flag, so the current choice is kept in the beans themselves.
 */
package com.dortefen.ercar.filter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The series of a brand (/car/chexi).
 */
public class CarCheXiBean {

    private List<RespDataBean> respData;

    public List<RespDataBean> getRespData() {
        return respData;
    }

    public void setRespData(List<RespDataBean> respData) {
        this.respData = respData;
    }

    /**
     * text and value are taken from the reply as they are; selected is false when the reply leaves
     * it out.
     */
    public static class RespDataBean implements Serializable {
        private String text;
        private String value;
        private boolean selected;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
