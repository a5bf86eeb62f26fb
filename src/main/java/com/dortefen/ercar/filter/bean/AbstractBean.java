/*
 * Base for beans in the ISerialized stream protocol; both stream hooks do nothing unless a
 * subclass overrides them.
 */
package com.dortefen.ercar.filter.bean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AbstractBean implements ISerialized {
    public AbstractBean() {
    }

    public void readObject(DataInputStream stream) throws IOException {
    }

    public void writeObject(DataOutputStream stream) throws IOException {
    }
}
