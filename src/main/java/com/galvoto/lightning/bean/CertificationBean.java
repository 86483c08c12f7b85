/*
 * An identity certification record with type, name, number, validity range, date, front and back
 * images, state and notes, plus a nested Renew record of the same type.
 */
package com.galvoto.lightning.bean;

public class CertificationBean {

    public int Id;
    public int IdentificationType;
    public String Name;
    public String Identification;
    public String ValidityStart;
    public String ValidityEnd;
    public String Date;
    public String IdentificationFront;
    public String IdentificationBack;
    public int State;
    public String Notes;

    public CertificationBean Renew;
}
