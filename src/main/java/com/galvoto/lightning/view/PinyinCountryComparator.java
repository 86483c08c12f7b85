/*
 * Orders CountryCodeBean entries by sort letters, putting "@" first and "#" last, and compares the
 * rest with String.compareTo.
 */
package com.galvoto.lightning.view;

import com.galvoto.lightning.bean.CountryCodeBean;

import java.util.Comparator;

public class PinyinCountryComparator implements Comparator<CountryCodeBean> {

	@Override
	public int compare(CountryCodeBean o1, CountryCodeBean o2) {
		// Equal letters return 0 before the "@" and "#" checks, so two "@" entries tie.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
