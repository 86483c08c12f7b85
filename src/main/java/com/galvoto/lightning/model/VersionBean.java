package com.galvoto.lightning.model;

/**
 * The version of one reference table (Name) and the address of its table file (JsonUrl). A higher
 * Version than the stored one makes the app fetch the table again.
 */
public class VersionBean {

    private String Id;
    private String Name;
    private int Version;
    private String JsonUrl;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }

    public String getJsonUrl() {
        return JsonUrl;
    }

    public void setJsonUrl(String JsonUrl) {
        this.JsonUrl = JsonUrl;
    }
}
