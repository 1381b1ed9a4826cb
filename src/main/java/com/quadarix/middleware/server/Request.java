package com.quadarix.middleware.server;

import com.quadarix.middleware.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One GET request read from a connection of the local agent. Query values are kept as sent (the
 * handlers decode the url themselves); a missing or empty parameter reads as "".
 */
public class Request {
	private final OutputStream out;
	private final HashMap<String, String> params = new HashMap<String, String>();
	private final ArrayList<Header> headers = new ArrayList<Header>();
	private boolean answered = false;

	public Request(Socket socket) throws IOException {
		out = socket.getOutputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		String line = reader.readLine();
		if (line == null) {
			throw new IOException("empty request");
		}
		Logger.log("Request", line);
		String[] parts = line.split(" ");
		String target = parts.length > 1 ? parts[1] : "";
		int q = target.indexOf('?');
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				String name = eq >= 0 ? pair.substring(0, eq) : pair;
				if (!params.containsKey(name)) {
					params.put(name, eq >= 0 ? pair.substring(eq + 1) : "");
				}
			}
		}
		for (line = reader.readLine(); line != null && line.length() > 0; line = reader.readLine()) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.add(new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
			}
		}
	}

	public String getParam(String name) {
		String value = params.get(name);
		return (value == null || value.length() == 0) ? "" : value;
	}

	public int getHeaderCount() {
		return headers.size();
	}

	public Header getHeader(int index) {
		return headers.get(index);
	}

	public boolean hasHeader(String name) {
		return headerValue(name) != null;
	}

	private String headerValue(String name) {
		for (Header h : headers) {
			if (h.getName().equalsIgnoreCase(name)) {
				return h.getValue();
			}
		}
		return null;
	}

	/**
	 * Only the "bytes=N-" form is read; an "N-M" range also starts at N.
	 */
	public boolean hasRange() {
		return getRangeStart() >= 0;
	}

	/**
	 * -1 when the request has no readable Range header.
	 */
	public long getRangeStart() {
		String range = headerValue("Range");
		if (range != null && range.startsWith("bytes=")) {
			int dash = range.indexOf('-');
			try {
				return Long.parseLong(range.substring(6, dash > 6 ? dash : range.length()).trim());
			} catch (NumberFormatException e) {
				Logger.log("Request", "bad Range: " + range);
			}
		}
		return -1;
	}

	public boolean isAnswered() {
		return answered;
	}

	/**
	 * Writes the whole response, body included, before it returns. A write failure (the player
	 * went away) ends it early.
	 */
	public void sendResponse(HttpResponse response) {
		answered = true;
		// one response per connection: the agent closes it afterwards
		response.setConnection("close");
		try {
			response.writeTo(out);
		} catch (IOException e) {
			Logger.log("Request", "sendResponse: " + e.getMessage());
		}
	}
}
