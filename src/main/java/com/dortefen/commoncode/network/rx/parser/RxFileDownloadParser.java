/*
 * Writes an HTTP response body to a local file and sets that file as the response result. parse
 * first picks the target file: the request's own download file, or a name from getFileName inside
 * the download directory. It then unwraps gzip when the headers ask for it, and either appends to
 * the existing file or rewrites it from the start. getFileName tries Content-Disposition, then a
 * custom header, then a .zip URL path, then a random name; lastPathSegment strips directory parts
 * from each candidate.
 */
package com.dortefen.commoncode.network.rx.parser;

import android.text.TextUtils;

import com.dortefen.commoncode.network.VolleyLog;
import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxResponse;
import com.dortefen.commoncode.network.rx.utils.RxIoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFileDownloadParser extends RxStreamParser<File> {
    /**
     * Size of both the read buffer and the output stream buffer (8 KiB).
     */
    private static final int BUF_SIZE = 8 * 1024;

    @Override
    public void parse(RxRequest<File> request, RxResponse<File> response) throws Throwable {
        File file = request.getDownloadFile();
        File dir = request.getDownloadDir();

        // An explicit download file wins; the directory is used only when no file is set, so a
        // derived name never replaces a path the caller chose.
        if (file == null && dir != null) {
            String fileName = getFileName(request, response.headers);
            file = new File(dir, fileName);
        }

        // Reached when the request has neither a download file nor a download directory.
        if (file == null) {
            throw new Exception("haven't set downloadDir !!!");
        }

        // compatible gzip
        response.in = RxIoUtils.getInputStream(response.in, response.headers);

        //断点续传
        long fileLen = file.length();
        // Resuming needs all three conditions: a 206 partial response, the request opting in, and
        // a non-empty local file. For example, a 1000-byte file with a 206 reply is extended from
        // offset 1000, while a 200 reply or an empty file goes to the full rewrite below.
        if (response.statusCode == 206 && request.isContinuinglyTransferring() && fileLen > 0) {
            VolleyLog.dd("RxFileDownloadParser; 断点续传");
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "rw");
                // Seeking to the current length makes the received bytes land after what is
                // already on disk.
                raf.seek(fileLen);
                byte[] buffer = new byte[BUF_SIZE];
                int length;
                while ((length = response.in.read(buffer, 0, buffer.length)) != -1) {
                    raf.write(buffer, 0, length);
                }
                raf.close();
                response.result = file;
            } catch (Throwable t) {
                VolleyLog.ee("download file; ", t);
                // Any read or write failure is logged and rethrown wrapped, and response.result is
                // not assigned by this method.
                throw new Exception(t);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } else {
            //直接下载
            VolleyLog.dd("RxFileDownloadParser; 直接下载");
            BufferedOutputStream bos = null;
            try {
                // FileOutputStream truncates an existing file, so any bytes from an earlier
                // attempt are discarded here.
                bos = new BufferedOutputStream(new FileOutputStream(file), BUF_SIZE);
                byte[] buffer = new byte[BUF_SIZE];
                int length;
                while ((length = response.in.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, length);
                }
                // Flushing before setting the result makes the buffered tail reach the file; the
                // finally block then closes the stream even when a read fails.
                bos.flush();
                response.result = file;
            } catch (Throwable e) {
                VolleyLog.ee("download file; ", e);
                throw new Exception(e);
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * 这个地方应该按照优先级来获取文件名称；
     * 1、response中的Content-disposition
     * 2、response中的下传文件名（ 自定义，优于URL）
     * 3、从url中提取文件名
     * 4、以上都没有，则取一个文一个名
     */
    private String getFileName(RxRequest<File> request, Map<String, String> headers) {
        //先从disposition中取名字
        String disposition = headers.get("content-disposition");
        String fileName = "";
        if (!TextUtils.isEmpty(disposition)) {
            // The leading greedy .* makes the match start at the last "filename=", and the group
            // takes the rest of the header as is, including any quotes or later parameters; for
            // example, attachment; filename=a.zip gives a.zip.
            String regex = ".*filename=(.*)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(disposition);

            if (matcher.find()) {
                // Only the final path segment is kept, so dir/a.zip becomes a.zip.
                fileName = lastPathSegment(matcher.group(1));
            }
        }

        //从自定义header中取名字
        if (TextUtils.isEmpty(fileName)) {
            String name = headers.get("download-filename");
            //replace slash
            if (!TextUtils.isEmpty(name)) {
                // Cuts at the last platform separator. When the name ends with a separator,
                // nameIndex equals the length and the name is left whole, and lastPathSegment then
                // turns it into an empty string.
                int nameIndex = name.lastIndexOf(File.separator) + 1;
                if (nameIndex > 0 && nameIndex < name.length()) {
                    name = name.substring(nameIndex);
                }

            }

            // Also runs when the header is absent; lastPathSegment then returns null, which
            // TextUtils.isEmpty treats as empty, so the URL fallback is tried next.
            fileName = lastPathSegment(name);
        }

        //暂时不考虑从自定义的url中提取文件名字（比如需要提取的非zip结尾的文件名字如rar类型的）

        //可能从正常的url地址中提取
        if (TextUtils.isEmpty(fileName)) {
            try {
                String url = request.getUrl();
                // new URL throws for a malformed string, and the empty catch leaves the name empty
                // so the random fallback applies.
                URL uurl = new URL(url);
                String path = uurl.getPath();
                // Only paths ending in .zip, in any letter case, are used: /files/Pack.ZIP gives
                // Pack.ZIP, while /files/a.rar is skipped.
                if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".zip")) {
                    int nameIndex = path.lastIndexOf('/') + 1;
                    if (nameIndex > 0 && nameIndex < path.length()) {
                        fileName = path.substring(nameIndex);
                    }
                }
            } catch (MalformedURLException ignore) {
            }
        }

        //以上3种方式取不到，则随机分配一个名字
        if (TextUtils.isEmpty(fileName)) {
            // A random UUID plus .tmp, so downloads without any name get distinct files in the
            // same directory.
            fileName = String.format("%s%s", UUID.randomUUID(), ".tmp");
        }

        return fileName;
    }

    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        // Takes the later of a forward slash or a backslash so both separator styles are cut; with
        // neither present, index is -1 and the whole name is kept.
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(index + 1);
        // A bare . or .. would point at the directory itself or its parent, so it becomes an empty
        // name and the next fallback is tried.
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }
}
