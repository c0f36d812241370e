/*
 * Writes the four bytes JPEG to a temporary file and expects getByteArray to return exactly one
 * multipart part. The part holds the opening boundary, a form field named filename carrying the
 * file's name, type image/jpeg and the content, followed by the closing delimiter with its
 * trailing CRLF.
 */
package com.zennovo.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The multipart body of a file upload. */
public class UploadFileEntityUtilTest {

    @Test
    public void bodyIsOnePartClosedByTheFinalDelimiter() throws Exception {
        File file = File.createTempFile("logo", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), "JPEG".getBytes("UTF-8"));

        String body = new String(UploadFileEntityUtil.getByteArray(file), "UTF-8");

        assertEquals("--1234567abcde\r\n"
                + "Content-Disposition: form-data; name=\"filename\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n"
                + "JPEG\r\n"
                + "--1234567abcde--\r\n", body);
    }
}
