/*
 * Holds one version record: an id, a Device code, a Version string, Document text, a language
 * code, an int ForcedUpdate and a date string, all reached through plain accessors.
 */
package com.galvoto.lightning.model;

public class LastVersionBean {
    private int Id;


    /**
     * An int code to which this class gives no meaning.
     */
    private int Device;
    /**
     * Version is a String, so any ordering or comparison between versions is left to the caller;
     * the class offers none.
     */
    private String Version;
    private String Document;
    private String LanguageCode;
    private int ForcedUpdate;
    private String Date;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getDocument() {
        return Document;
    }

    public void setDocument(String document) {
        Document = document;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public int getForcedUpdate() {
        return ForcedUpdate;
    }

    public void setForcedUpdate(int forcedUpdate) {
        ForcedUpdate = forcedUpdate;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
