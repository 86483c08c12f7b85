package com.galvoto.lightning.view;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into pinyin, for sorting and filtering names by letter.
 */
public class CharacterParser {

    private static CharacterParser characterParser;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * The pinyin of every Chinese character of the text, in lower case and without tone marks,
     * written together; other characters stay as they are. "张三" gives "zhangsan".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String key = chs.substring(i, i + 1);
            if (Character.UnicodeScript.of(key.codePointAt(0)) == Character.UnicodeScript.HAN) {
                buffer.append(transliterator.transliterate(key).trim());
            } else {
                buffer.append(key);
            }
        }
        return buffer.toString();
    }
}
