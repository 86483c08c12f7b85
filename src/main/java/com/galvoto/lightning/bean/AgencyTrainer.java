/*
 * Links a trainer profile to an agency, with name, phone, note, an integer status and created and
 * updated timestamps.
 */
package com.galvoto.lightning.bean;

import com.galvoto.lightning.model.ProfileBean;

public class AgencyTrainer {

    public int Id;
    public ProfileBean Profile;

    public String Name;
    public String Phone;
    public String Note;
    public AgencyBean Agency;
    public int Status;

    public String Created;
    public String Updated;

}
