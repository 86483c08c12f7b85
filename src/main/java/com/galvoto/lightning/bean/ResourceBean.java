/*
 * Describes one resource entry with an id, an icon, a name, a description and an Android Intent,
 * set through chainable setters that each assign one field and return this. The fields are public,
 * so they can also be read or written directly.
 */
package com.galvoto.lightning.bean;

import android.content.Intent;

public class ResourceBean {
    public int id;
    public int icon;
    public String name;
    public Intent intent;
    public String description;

    public ResourceBean id(int id) {
        this.id = id;
        return this;
    }

    public ResourceBean icon(int icon) {
        this.icon = icon;
        return this;
    }

    public ResourceBean name(String name) {
        this.name = name;
        return this;
    }

    public ResourceBean intent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public ResourceBean description(String description) {
        this.description = description;
        return this;
    }
}
