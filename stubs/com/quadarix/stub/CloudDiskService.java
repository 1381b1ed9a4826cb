package com.quadarix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN for the cloud-disk service (it can't be had), served on the content stand-in's
 * HttpServer: register(server) adds, each with access_token=a-... (the form the stand-in's
 * sign-in hands out; any other token gets 401):
 *   /pcs/list?path=FOLDER        {"list":[{"path","isdir"}]}: the entries directly in FOLDER
 *   /pcs/thumbnail?path=FILE     a small PNG, one solid colour computed from the path
 *   /pcs/image?path=FILE         the same picture, larger
 *   /pcs/stream?path=FILE        302 to the content stand-in's /media/vod.m3u8
 * The files are the fixed tree in FILES, found under any app's folder /apps/NAME/.
 */
public class CloudDiskService implements HttpHandler {
	public static final List<String> FILES = new ArrayList<>(Arrays.asList("电影/旅行.mp4", "电影/海边.mkv",
			"电影/短片/日出.mp4", "生日.mp4", "照片/1.jpg", "照片/2.jpg", "照片/3.jpg", "照片/4.jpg", "照片/5.png",
			"封面.jpg", "说明.txt"));

	public static void register(HttpServer server) {
		server.createContext("/pcs/", new CloudDiskService());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring("/pcs/".length());
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = q.getOrDefault("path", "");
		// "/apps/NAME/a/b.jpg": the app's folder "/apps/NAME/" and the file "a/b.jpg" in it.
		String[] parts = path.split("/", 4);
		String app = parts.length > 3 ? "/" + parts[1] + "/" + parts[2] + "/" : path;
		String file = parts.length > 3 ? parts[3] : "";
		byte[] body;
		int code = 200;
		String type = "application/json; charset=utf-8";
		try {
			if (!q.getOrDefault("access_token", "").startsWith("a-")) {
				code = 401;
				body = "{\"error\":\"invalid token\"}".getBytes("UTF-8");
			} else if (method.equals("list")) {
				body = list(app, file.isEmpty() || file.endsWith("/") ? file : file + "/").toString().getBytes("UTF-8");
			} else if (!FILES.contains(file)) {
				code = 404;
				body = "{\"error\":\"no such file\"}".getBytes("UTF-8");
			} else if (method.equals("thumbnail") || method.equals("image")) {
				type = "image/png";
				body = png(path.hashCode(), method.equals("image") ? 320 : 64, method.equals("image") ? 180 : 48);
			} else if (method.equals("stream")) {
				ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host") + "/media/vod.m3u8");
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			} else {
				code = 404;
				body = "{}".getBytes("UTF-8");
			}
		} catch (Exception e) {
			code = 500;
			body = ("{\"error\":\"" + e + "\"}").getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ContentServer.sent.addAndGet(body.length);
	}

	// The folders and files that lie directly in folder ("" or "a/") of the app's folder.
	static JSONObject list(String app, String folder) throws Exception {
		JSONArray entries = new JSONArray();
		List<String> seen = new ArrayList<>();
		for (String file : FILES) {
			if (!file.startsWith(folder))
				continue;
			String rest = file.substring(folder.length());
			int slash = rest.indexOf('/');
			String entry = app + folder + (slash < 0 ? rest : rest.substring(0, slash));
			if (!seen.contains(entry)) {
				seen.add(entry);
				entries.put(new JSONObject().put("path", entry).put("isdir", slash < 0 ? 0 : 1));
			}
		}
		return new JSONObject().put("list", entries);
	}

	// A PNG of one solid colour (the seed's low 24 bits).
	static byte[] png(int seed, int width, int height) throws IOException {
		byte[] rows = new byte[(width * 3 + 1) * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int at = y * (width * 3 + 1) + 1 + x * 3;
				rows[at] = (byte) (seed >> 16);
				rows[at + 1] = (byte) (seed >> 8);
				rows[at + 2] = (byte) seed;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(rows);
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished())
			packed.write(buffer, 0, deflater.deflate(buffer));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", packed.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] name = type.getBytes("US-ASCII");
		d.write(name);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
