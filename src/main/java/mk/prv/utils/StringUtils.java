package mk.prv.utils;

import java.io.UnsupportedEncodingException;

public class StringUtils {

	/**
	 * Reads text that was decoded as ISO-8859-1 again as UTF-8, the same re-decoding the parsers
	 * apply field by field.
	 */
	public static String toUtf8(String text) {
		try {
			return new String(text.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
