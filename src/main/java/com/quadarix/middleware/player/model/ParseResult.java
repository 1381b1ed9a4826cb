package com.quadarix.middleware.player.model;

/**
 * What a parser returned: the JSON answer on success, otherwise its code ("-9" failed, "-10" no
 * rule) or nothing at all (timed out).
 */
public class ParseResult {
	private String data;

	public ParseResult(String data) {
		this.data = data;
	}

	public boolean isSuccess() {
		return data.startsWith("[");
	}

	public String getData() {
		return data;
	}

	/**
	 * 200 on success, the parser's own code when it gave one, else 404.
	 */
	public int getCode() {
		if (isSuccess()) {
			return 200;
		}
		try {
			return Integer.parseInt(data);
		} catch (NumberFormatException e) {
			return 404;
		}
	}
}
