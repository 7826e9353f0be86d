package cn.brinelin.msm.view.sortlistview;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Turns text into a sort key that starts with its pinyin initial, for sorted lists with letter
 * sections. The common (level 1) characters of GB2312 are laid out in pinyin order, so each of
 * them becomes its initial letter followed by its GB2312 code: keys then sort in pinyin order and
 * different texts keep different keys. Latin letters become lower case; anything else is kept.
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	/** GB2312 code of the first character of each initial, in the order of LETTERS. */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	private static final int LAST = 0xD7F9;

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	public String toPinyin(String text) {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int code = gbCode(c);
			if (code >= STARTS[0] && code <= LAST) {
				key.append(initialOf(code)).append(Integer.toHexString(code));
			} else if (c < 128 && Character.isLetter(c)) {
				key.append(Character.toLowerCase(c));
			} else {
				key.append(c);
			}
		}
		return key.toString().toLowerCase(Locale.ENGLISH);
	}

	private static char initialOf(int code) {
		int index = 0;
		while (index + 1 < STARTS.length && code >= STARTS[index + 1]) {
			index++;
		}
		return LETTERS[index];
	}

	/**
	 * The two-byte GB2312 code of a Chinese character, or 0 for anything else.
	 */
	private static int gbCode(char c) {
		if (c < 128) {
			return 0;
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
