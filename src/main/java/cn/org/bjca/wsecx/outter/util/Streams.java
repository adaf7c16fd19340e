/*
 * Reads the stream in 4096-byte chunks until read returns no more bytes, and returns all bytes
 * read as one array; the stream is not closed here.
 */
package cn.org.bjca.wsecx.outter.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Streams {

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
