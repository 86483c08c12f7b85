/*
 * Groups a user certification, a second certification record and an int flag as plain public
 * fields with no logic.
 */
package com.galvoto.lightning.bean;

public class SuperStarBean {
    
    public UserCertBean UserCert;
    
    public int CheckPhone;
    public SSCertBean SSCert;
    
    public static class SSCertBean {
        public String IdentifyDescription;
        public int IdentityType;
        public String Images;
        public String Nationality;
        public String Notes;
        /**
         * Renew has the same type as its holder, so one record can nest another of the same shape.
         * It is null unless it is set.
         */
        public SSCertBean Renew;
        public int State;
    }
    
    public static class UserCertBean {
        public String Date;

        public int Id;
        public String Identification;
        public String IdentificationBack;
        public String IdentificationFront;
        public int IdentificationType;
        public String Name;
        /**
         * Nests the same way as SSCertBean.Renew.
         */
        public UserCertBean Renew;
        public int State;
        public String ValidityEnd;
        public String ValidityStart;
    }
}
