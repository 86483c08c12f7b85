/*
 * Holds an application with Type and Status ints, an Expire string, From and To ProfileBean ends,
 * and linked trainer-student, agency-trainer and agency objects.
 */
package com.galvoto.lightning.bean;

import com.galvoto.lightning.model.ProfileBean;

public class SendApplyStudentBeanV2 {

    public int Id;
    public int Type;
    public int Status;
    public String Expire;
    public ProfileBean From;
    public ProfileBean To;
    public PersonalTrainerStudent PersonalTrainerStudent;
    public AgencyTrainer AgencyTrainer;
    public AgencyBean FromAgency;

}
