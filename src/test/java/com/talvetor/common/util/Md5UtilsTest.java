/*
 * Writes a known ASCII sentence to a temporary file and checks that Md5Utils.computeMd5 returns
 * its MD5 digest as 32 lower-case hex characters.
 */
package com.talvetor.common.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class Md5UtilsTest {
    @Test
    public void checksumIsLowerCaseHexMd5OfTheFile() throws Exception {
        File file = File.createTempFile("patch", ".apatch");
        Files.write(file.toPath(), "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", Md5Utils.computeMd5(file));
        file.delete();
    }
}
