package com.quadarix.middleware.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The agent's outgoing response: status line, headers (one value per name, any case) and either a
 * text body or a streamed body. A stream read that returns 0 means no data yet: it is read again
 * after a short pause; -1 ends the body. Reads always fill from index 0.
 */
public class HttpResponse {
	private int statusCode = 200;
	private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private byte[] content = null;
	private InputStream body = null;

	public void init() {
		statusCode = 200;
		headers.clear();
		content = null;
		body = null;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setServer(String server) {
		addHeader("Server", server);
	}

	public void setContentType(String contentType) {
		addHeader("Content-Type", contentType);
	}

	public void setConnection(String connection) {
		addHeader("Connection", connection);
	}

	public void setContentLength(long length) {
		addHeader("Content-Length", String.valueOf(length));
	}

	/**
	 * withLength also sends the text's length in bytes.
	 */
	public void setContent(String text, boolean withLength) {
		try {
			content = text.getBytes("UTF-8");
		} catch (IOException e) {
			content = text.getBytes();
		}
		if (withLength) {
			setContentLength(content.length);
		}
	}

	public void setBody(InputStream body) {
		this.body = body;
	}

	/**
	 * A "Transfer-Encoding: chunked" header makes the streamed body go out in chunks.
	 */
	public void writeTo(OutputStream out) throws IOException {
		boolean chunked = "chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"));
		if (chunked) {
			headers.remove("Content-Length");
		}
		StringBuilder head = new StringBuilder("HTTP/1.1 " + statusCode + " " + reason(statusCode) + "\r\n");
		for (Map.Entry<String, String> h : headers.entrySet()) {
			head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
		}
		head.append("\r\n");
		out.write(head.toString().getBytes("ISO-8859-1"));
		if (content != null) {
			out.write(content);
		} else if (body != null) {
			try {
				writeBody(out, chunked);
			} finally {
				body.close();
			}
		}
		out.flush();
	}

	private void writeBody(OutputStream out, boolean chunked) throws IOException {
		byte[] buffer = new byte[32*1024];
		for (int n = body.read(buffer, 0, buffer.length); n >= 0; n = body.read(buffer, 0, buffer.length)) {
			if (n == 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			if (chunked) {
				out.write((Integer.toHexString(n) + "\r\n").getBytes("ISO-8859-1"));
			}
			out.write(buffer, 0, n);
			if (chunked) {
				out.write("\r\n".getBytes("ISO-8859-1"));
			}
		}
		if (chunked) {
			out.write("0\r\n\r\n".getBytes("ISO-8859-1"));
		}
	}

	private static String reason(int code) {
		switch (code) {
			case 200: return "OK";
			case 206: return "Partial Content";
			case 404: return "Not Found";
			default: return "";
		}
	}
}
