// STAND-IN: the downloadable decoder engine (a soft decoder delivered as a package and installed
// on the device) can't be had here. Its package is a zip holding engine.properties; installing
// unpacks it; its decoder is android.media.MediaPlayer (Robolectric's in tests and runs).
package com.quadarix.stub;

import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CyberEngine {
	static final String MARK = "engine.properties";
	/** Where the package is downloaded from: the setting "cyber.engine", by default the content stand-in. */
	public static String packageUrl = System.getProperty("cyber.engine", "http://127.0.0.1:18080/engine/cyber.zip");

	public static boolean isInstalled(File dir) {
		return new File(dir, MARK).isFile();
	}

	/** Unpacks the package into dir; true when it held the engine. */
	public static boolean install(File pkg, File dir) {
		dir.mkdirs();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(pkg))) {
			byte[] buf = new byte[4096];
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				File out = new File(dir, new File(e.getName()).getName());
				try (FileOutputStream o = new FileOutputStream(out)) {
					for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
				}
			}
		} catch (IOException e) {
			return false;
		}
		return isInstalled(dir);
	}

	public static MediaPlayer createPlayer() {
		return new MediaPlayer();
	}

	/** The package as the stand-in serves it. */
	public static byte[] pack() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(MARK));
			zip.write("engine=stand-in\nversion=1\n".getBytes("UTF-8"));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
