/*
 * Builds a complete single-part multipart/form-data body in memory from a file for an upload
 * request. getByteArray opens the file and calls addPart. addPart writes the opening boundary, a
 * Content-Disposition header from createContentDisposition, a fixed JPEG content type, the file
 * bytes and the closing boundary. The body comes back as one byte array, and contentTypeBoundary
 * is public so the caller can put the same boundary in the request's Content-Type header.
 */
package com.zennovo.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadFileEntityUtil {

    public static final String contentTypeBoundary = "1234567abcde";
    /**
     * Delimiter line that opens the part: two dashes, the boundary, then CRLF. The closing
     * delimiter at the end of addPart adds two trailing dashes as well.
     */
    private static final String boundary = "--" + contentTypeBoundary
            + "\r\n";
    private static final byte[] CR_LF = "\r\n".getBytes();

    private static ByteArrayOutputStream addPart(String fileName,
                                                 InputStream in, String fileContentType) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(boundary.getBytes());
        baos.write(createContentDisposition("filename", fileName));
        // The part is always sent as JPEG, whatever type is passed in
        baos.write("Content-Type: image/jpeg".getBytes());
        baos.write(CR_LF);
        // The second CRLF leaves a blank line, which is what ends the part headers and starts the
        // body.
        baos.write(CR_LF);

        int i;

        byte[] tmp = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1. The whole file is held in memory, so
        // its size is bounded by the heap.
        while ((i = in.read(tmp)) != -1) {
            baos.write(tmp, 0, i);
        }

        // This CRLF puts the closing delimiter on its own line, so it is not read as part of the
        // file data.
        baos.write(CR_LF);

        try {
            in.close();
        } catch (IOException ex) {
            Log.w("UploadFileEntity", "Cannot close input stream", ex);
        }

        baos.write(("--" + contentTypeBoundary + "--\r\n").getBytes());
        return baos;
    }

    /**
     * Returns null if the file cannot be opened or read, and the exception is only printed. The
     * stream is closed in addPart and again in the finally block; a second close on a
     * FileInputStream has no effect.
     */
    public static byte[] getByteArray(File file) {
        byte[] b = null;
        ByteArrayOutputStream baos = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            baos = addPart(file.getName(), in,
                    "multipart/form-data");
            if (baos != null) {
                b = baos.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * With name "filename" and a file a.jpg, this yields Content-Disposition: form-data;
     * name="filename"; filename="a.jpg" followed by CRLF.
     */
    private static byte[] createContentDisposition(String name, String value) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Content-Disposition: form-data; name=\"");
        buffer.append(name);
        buffer.append("\"");
        buffer.append("; filename=\"");
        buffer.append(value);
        buffer.append("\"");
        buffer.append("\r\n");
        return buffer.toString().getBytes();
    }
}
