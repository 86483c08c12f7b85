/*
 * Holds a language code and the translated result string as two public fields.
 */
package com.galvoto.lightning.bean;

public class ReqTranslateByText {

    public String LanguageCode;
    public String Result;

}
