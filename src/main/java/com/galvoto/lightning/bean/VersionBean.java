/*
 * Carries a name, version, id and JSON URL as public fields with matching accessors, and can be
 * passed between Android components through a Parcel.
 */
package com.galvoto.lightning.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionBean  implements Parcelable {
    public String Name;
    public String Version;
    public String Id;
    public String JsonUrl;

    public String getJsonUrl() {
        return JsonUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        JsonUrl = jsonUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the four strings in the exact order writeToParcel writes them; changing or adding a
     * field in one method but not the other shifts every later value.
     */
    public VersionBean(Parcel in) {
        Name = in.readString();
        Version = in.readString();
        Id = in.readString();
        JsonUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(Version);
        dest.writeString(Id);
        dest.writeString(JsonUrl);

    }
    /**
     * Android looks up this static field by name to rebuild instances, and newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel source) {
            return new VersionBean(source);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };

}
