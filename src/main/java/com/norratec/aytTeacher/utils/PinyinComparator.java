/*
 * Sorts SubHomeworkInfo by sortLetters for a letter index.
 */
package com.norratec.aytTeacher.utils;

import com.norratec.aytTeacher.entity.SubHomeworkInfo;

import java.util.Comparator;

/**
 * Orders students by their sort letter (A to Z), with "#" last.
 */
public class PinyinComparator implements Comparator<SubHomeworkInfo> {

	@Override
	public int compare(SubHomeworkInfo o1, SubHomeworkInfo o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		boolean other1 = "#".equals(l1);
		boolean other2 = "#".equals(l2);
		if (other1 || other2) {
			// Two "#" entries are equal; a single "#" goes after the other value, e.g. "#" against
			// "B" gives 1.
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		// Plain string order, so upper-case letters come before lower-case ones.
		return l1.compareTo(l2);
	}
}
