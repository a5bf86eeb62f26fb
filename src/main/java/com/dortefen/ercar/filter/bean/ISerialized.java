/*
 * Declares a pair of methods for objects that write their own fields to a DataOutputStream and
 * read them back from a DataInputStream in the same order.
 */
package com.dortefen.ercar.filter.bean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
* 需要序列化的对象请继承该接口
*/
public interface ISerialized {

    public void readObject(DataInputStream in) throws IOException;

    public void writeObject(DataOutputStream out) throws IOException;
}
