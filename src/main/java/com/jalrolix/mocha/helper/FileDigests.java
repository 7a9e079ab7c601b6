/*
 * Computes an MD5 checksum of a file as a 32-character lowercase hex string, and checks a supplied
 * digest against it without regard to case. verifyMd5 calls computeMd5, which reads the file
 * through a MessageDigest in 8 KB blocks. A missing file or an unavailable algorithm gives null,
 * which verifyMd5 turns into false. A read error is rethrown as an unchecked RuntimeException.
 */
package com.jalrolix.mocha.helper;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helper for verifying checksums of files.
 */
public abstract class FileDigests {
    public static String computeMd5(File file) {
        MessageDigest digestComputer;
        try {
            digestComputer = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // impossible
            return null;
        }
        InputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            byte[] block = new byte[8 * 1024];
            int numRead = 0;
            
            while ((numRead = in.read(block)) > 0) {
                digestComputer.update(block, 0, numRead);
            }
            byte digest[] = digestComputer.digest();
            // BigInteger with signum 1 reads the digest as non-negative and drops leading zero
            // nibbles, so the hex can be shorter than 32 characters; %32s pads it on the left with
            // spaces, which then become '0', e.g. a digest starting with byte 0x0f keeps its
            // leading "0f".
            return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(
                    ' ', '0');
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
    
    public static boolean verifyMd5(String providedDigest, File file) {
        if (TextUtils.isEmpty(providedDigest) || file == null) {
            return false;
        }
        String digest = computeMd5(file);
        if (digest == null)
            return false;
        return digest.equalsIgnoreCase(providedDigest);
    }
}
