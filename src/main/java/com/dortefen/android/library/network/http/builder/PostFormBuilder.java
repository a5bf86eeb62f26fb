/*
 * Builds a form POST. With no files added, the params go into a url-encoded body. Once any file is
 * added, the params and all files go together into one multipart/form-data body, in the order they
 * were added.
 */
package com.dortefen.android.library.network.http.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST of a form: url-encoded params, or multipart when files are added. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    /**
     * The linked map keeps insertion order, and a param added again under the same key replaces
     * the earlier value.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final List<FilePart> files = new ArrayList<FilePart>();

    /** Adds these params (null: none; a null value is sent empty). */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return this;
    }

    /** A file part of the form: field name, file name sent, file. */
    public PostFormBuilder addFile(String name, String fileName, File file) {
        // Each call adds a separate part, so one field name can carry several files.
        files.add(new FilePart(name, fileName, file));
        return this;
    }

    @Override
    protected Request request() {
        Request.Builder builder = requestBuilder();
        // Without files, the body is url-encoded: a null key is skipped and a null value is sent
        // as an empty string.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null) form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            return builder.post(form.build()).build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null) multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        for (FilePart part : files) {
            // The content type is guessed from the sent file name's extension, e.g. "a.png" gives
            // image/png; an unknown extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(part.fileName);
            multipart.addFormDataPart(part.name, part.fileName,
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), part.file));
        }
        return builder.post(multipart.build()).build();
    }

    private static class FilePart {
        final String name;
        final String fileName;
        final File file;

        FilePart(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
