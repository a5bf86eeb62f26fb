/*
 * Message passed from sections to an ActionListener: a type string from ActionType plus positional
 * values held in final fields. equals and hashCode compare the type and the values array element
 * by element, so two actions built from equal arguments are equal.
 */
package com.dortefen.ercar.filter.bean;

import java.io.Serializable;
import java.util.Arrays;

public class CommonAction implements Serializable {
    public final String type;
    public final Object[] values;

    public CommonAction(String type, Object[] values) {
        this.type = type;
        this.values = values;
    }

    public CommonAction(String type) {
        this(type, new Object[0]);
    }

    public static CommonAction create(String type, Object... values) {
        return new CommonAction(type, values);
    }

    /**
     * Returns null for an index past the end instead of throwing; the cast is unchecked, so a
     * wrong T only fails where the caller uses the result.
     */
    public <T> T getValue(int index) {
        return index < values.length ? (T) values[index] : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommonAction that = (CommonAction) o;

        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return Arrays.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(values);
        return result;
    }

    @Override
    public String toString() {
        return "CommonAction{" +
                "type='" + type + '\'' +
                ", values=" + Arrays.toString(values) +
                '}';
    }
}
