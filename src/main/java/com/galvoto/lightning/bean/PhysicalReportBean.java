/*
 * Holds a physical report: arm and thigh measurements as floats and four text fields, all set
 * together through the constructor.
 */
package com.galvoto.lightning.bean;

/*******
 * 体适能报告
 */
public class PhysicalReportBean {

    /**
     * Arm : 20
     * Thigh : 20
     * RecentProject : 24.9
     * DietPreference : 减肥
     * FitnessFrequency : 每周12小时，3次，每次2小时
     * BodyImages :
     */

    public float Arm;
    public float Thigh;
    /**
     * This field is text even though the sample value 24.9 looks numeric, so callers must parse it
     * if they need a number.
     */
    public String RecentProject;
    public String DietPreference;
    public String FitnessFrequency;
    public String BodyImages;


    public PhysicalReportBean(float arm, float thigh, String recentProject, String dietPreference, String fitnessFrequency, String bodyImages) {
        Arm = arm;
        Thigh = thigh;
        RecentProject = recentProject;
        DietPreference = dietPreference;
        FitnessFrequency = fitnessFrequency;
        BodyImages = bodyImages;
    }
}
