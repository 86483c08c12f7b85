/*
 * Parses ints leniently, returning a default value instead of throwing.
 */
package com.galvoto.lightning.language;

/**
 * 一些辅助方法
 * 
 */
public class StringUtil {
    public static int string2int(String str) {
		return string2int(str, 0);
	}

	public static int string2int(String str, int defValue) {
		int rt = defValue;
		// Any exception yields defValue. Examples are null, "abc", " 12" (valueOf does not trim)
		// and "2147483648", which overflows.
		try {
			rt = Integer.valueOf(str);
		} catch (Exception e) {
		}
		return rt;
	}

}
