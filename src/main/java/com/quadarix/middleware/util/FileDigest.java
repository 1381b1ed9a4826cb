/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB blocks, then writes the
 * 16-byte digest as hex.
 */
package com.quadarix.middleware.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {
	/**
	 * MD5 of the file as 32 lower-case hex digits; a missing file throws.
	 */
	public static String md5(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 algorithm becomes an IOException, so callers handle one checked type.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			// b & 0xff gives 0..255, so byte -1 prints as "ff" and each byte gives two digits.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
