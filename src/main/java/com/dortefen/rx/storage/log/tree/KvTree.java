/*
 * Turns a message of five '#'-separated fields into a boxed key-value block. Each field is logged
 * as its own line under the matching label, and a tail line then names the first caller frame
 * outside the rx package. Every line is built in a StringBuilder borrowed from a pool and handed
 * separately to the base tree's log, so the block reaches the output as six calls.
 */
package com.dortefen.rx.storage.log.tree;

import com.dortefen.rx.storage.log.base.BaseTree;
import com.dortefen.rx.storage.log.formatter.JsonXmlFormatter;
import com.dortefen.rx.storage.log.pool.StringBuilderPool;

/**
 * 格式化key-value形式的Log实现
 *   method#key#value#file#result
 *
 * @hide
 * @desc: KV形式的日志
 */
public class KvTree extends BaseTree {


    /**
     * The label order must match the field order in the message, and the label count of five is
     * the exact number of fields that log accepts.
     */
    private static String[] KEYS = {"METHOD", "KET", "VALUE", "FILE", "RESULT"};
    /**
     * Filled once by the static block. The longest labels, "METHOD" and "RESULT", have six
     * characters, so this becomes 6 and sets the width every label is padded to.
     */
    private static int MAX_LENGTH_IN_KEYS = 0;

    private StringBuilderPool mSbPool = new StringBuilderPool();


    static {
        for (String item : KEYS) {
            MAX_LENGTH_IN_KEYS = item.length() > MAX_LENGTH_IN_KEYS ? item.length() : MAX_LENGTH_IN_KEYS;
        }
    }


    @Override
    protected void log(int priority, String tag, String message, Throwable t) {

        // String.split drops trailing empty parts, so "a#b#c#d#" gives four parts and the whole
        // message is skipped. A value that itself holds '#' gives more than five parts and is
        // skipped as well.
        String[] vals = message.split("#");
        if (vals.length != KEYS.length){
            return;
        }

        for (int i = 0; i < vals.length; i++) {
            super.log(priority, tag, buildSingleLine(KEYS[i], vals[i]), t);
        }

        // The tail closes the box after all five field lines. When no caller frame is found it is
        // an empty string, and that empty string is still logged.
        super.log(priority, tag, getTail(), t);
    }

    private String buildSingleLine(String keyName, String val) {

        StringBuilder sb = mSbPool.borrow();
        sb.append("\u2551");
        sb.append(keyName);
        // Pads the label to the longest label's width so the second border lines up. For example
        // "KET" gets 6 - 3 = 3 spaces and "FILE" gets 2.
        for (int i = 0; i < MAX_LENGTH_IN_KEYS - keyName.length(); i++) {
            sb.append(" ");
        }
        sb.append("\u2551");
        // Only the value goes through JsonXmlFormatter. The label and the border characters are
        // appended as they are.
        sb.append(JsonXmlFormatter.format(val));
        sb.append(LINE_SEPARATOR);
        sb.append("\u2551\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        sb.append(LINE_SEPARATOR);
        String result = sb.toString();
        // The string is taken before the builder goes back to the pool, which empties it on the
        // next borrow.
        mSbPool.giveBack(sb);
        return result;
    }

    private String getTail() {

        StringBuilder stringBuilder = mSbPool.borrow();

        StackTraceElement currentCodeLine = null;
        // Frames below index 9 are taken as this logger's own call chain; the first frame under
        // com.dortefen but outside com.dortefen.rx is treated as the caller.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        //  跳过 内部实现,简单认为9行以后
        if (trace.length > 10) {

            // 过滤出外部代码位置
            for (int i = 9; i < trace.length; i++) {

                if (trace[i].getClassName().startsWith("com.dortefen")
                        && !trace[i].getClassName().startsWith("com.dortefen.rx")
                        ) {
                    currentCodeLine = trace[i];
                    break;
                }
            }

        }

        // Without a matching frame the builder stays empty, so no border or location line is
        // written.
        if (currentCodeLine != null) {
            stringBuilder.append("\u2551");
            markDetailCodeLine(currentCodeLine, stringBuilder);
        }

        String result = stringBuilder.toString();
        mSbPool.giveBack(stringBuilder);
        return result;
    }

    /**
     * Writes "at Class.method(File:line)", then a line break and the bottom-left corner border
     * that ends the box.
     */
    private void markDetailCodeLine(StackTraceElement trace, StringBuilder mMessageBuilder) {
        mMessageBuilder.append("at ")
                .append(trace.getClassName())
                .append(".")
                .append(trace.getMethodName())
                .append(String.format("(%s:%s)", trace.getFileName(), trace.getLineNumber()))
                .append(LINE_SEPARATOR)
                .append("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
    }


}
