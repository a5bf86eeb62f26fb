/*
 * Chooses the format from the first non-blank character: { for a JSON object, [ for an array and <
 * for XML. Each is indented by two spaces.
 */
package com.dortefen.rx.storage.log.formatter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Indents a logged value that is JSON or XML; any other text is returned as it is.
 */
public class JsonXmlFormatter {

    private static final int INDENT = 2;

    public static String format(String text) {
        // A null value is logged as the word null instead of failing.
        if (text == null) {
            return "null";
        }
        // Leading whitespace is ignored when choosing the format.
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(INDENT);
            }
            if (trimmed.startsWith("<")) {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // OutputKeys.INDENT only turns indenting on; this processor-specific property sets
                // its width.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(INDENT));
                StringWriter out = new StringWriter();
                transformer.transform(new StreamSource(new StringReader(trimmed)), new StreamResult(out));
                return out.toString();
            }
        } catch (Exception e) {
            // not well-formed: log the text unchanged
        }
        // Reached on a parse failure or an unrecognised first character; it returns the original,
        // untrimmed text.
        return text;
    }
}
