/*
 * Keeps one shared pinyin4j output format, configured once in the private constructor, and uses it
 * in getSelling to convert text a character at a time.
 */
package com.norratec.aytTeacher.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin (pinyin4j), for sorting names by their first letter.
 */
public class CharacterParser {
	/**
	 * Built eagerly when the class loads, so getInstance always returns the same ready instance
	 * whose format is never changed afterwards.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		// Lower case without tone marks, with ü written as v.
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** The text with each Chinese character replaced by its (first) pinyin; other characters kept. */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// A null chs throws NullPointerException here; an empty one gives an empty string.
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// Only the first of several readings is used, so a character with more than one
				// reading always gets the same one.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
