package com.galvoto.lightning.bean;

/*  "Data":{
	"PTCert":{
			"ProQualification":"unknown", 专业资质
			"State":2, 0否，1是
			"Notes":"对不起，您填写的信息有误！", 备注理由
			"Renew":{}, 续约资料
			"AreasOfExpertise":"谷歌", 专长领域
			"Images":"unknown", 紧急联系人图片
			"Nationality":"USA" 国籍
		},
	"UserCert":{
			"Id":9,
			"Name":"", 姓名
			"State":1, 审核上 0否，1是
			"Identification":"",证件号码
			"Date":"2018-09-12T03:31:17.837Z", 提交时间
			"IdentificationFront":"", 证件正面照
			"ValidityStart":"2018-09-12T02:53:39Z", 有效期开始时间
			"ValidityEnd":"2018-12-12T02:53:43Z", 有效期结束时间
			"Renew":{},  续约资料
			"IdentificationBack":"", 证件背面照
			"IdentificationType":2 0否，1是
		},
	"CheckPhone":1 已经有手机号码：0否，1是 }
*/
public class PersonalTrainer {

    /**
     * PTCertBean : {"State":2,"Nationality":"USA","ProQualification":"unknown","Notes":"对不起，您填写的信息有误！","Images":"unknown","AreasOfExpertise":"谷歌","Renew":{"State":0,"Nationality":"","ProQualification":"","Notes":"","Images":"","AreasOfExpertise":"","Renew":null}}
     * UserCertBean : {"Id":9,"IdentificationFront":"","Identification":"","Name":"","Date":"2018-09-12T03:31:17.837Z","State":1,"IdentificationBack":"","IdentificationType":2,"ValidityStart":"2018-09-12T02:53:39Z","ValidityEnd":"2018-12-12T02:53:43Z","Renew":{"IdentificationType":0,"IdentificationBack":"","IdentificationFront":"","Identification":"","Name":"","Date":"","State":0,"ValidityStart":"","ValidityEnd":"","Renew":null}}
     * CheckPhone : 0
     */

    public PTCertBean PTCert;
    /**
     * Either part is null when it is not filled, since no defaults are set.
     */
    public UserCertBean UserCert;
    public int CheckPhone;

    /**
     * Static nested, so it can be created without a PersonalTrainer instance.
     */
    public static class PTCertBean {
        /**
         * State : 2
         * Nationality : USA
         * ProQualification : unknown
         * Notes : 对不起，您填写的信息有误！
         * Images : unknown
         * AreasOfExpertise : 谷歌
         * Renew : {"State":0,"Nationality":"","ProQualification":"","Notes":"","Images":"","AreasOfExpertise":"","Renew":null}
         */

        public int State;
        public String Nationality;
        public String ProQualification;
        public String Notes;
        public String Images;
        public String AreasOfExpertise;
        /**
         * Renew has this same type, so entries can nest. The sample's inner Renew is null, which
         * ends the chain, so null-check each level when walking it.
         */
        public PTCertBean Renew;

    }

    public static class UserCertBean {
        /**
         * Id : 9
         * IdentificationFront :
         * Identification :
         * Name :
         * Date : 2018-09-12T03:31:17.837Z
         * State : 1
         * IdentificationBack :
         * IdentificationType : 2
         * ValidityStart : 2018-09-12T02:53:39Z
         * ValidityEnd : 2018-12-12T02:53:43Z
         * Renew : {"IdentificationType":0,"IdentificationBack":"","IdentificationFront":"","Identification":"","Name":"","Date":"","State":0,"ValidityStart":"","ValidityEnd":"","Renew":null}
         */

        public int Id;
        public String IdentificationFront;
        public String Identification;
        public String Name;
        /**
         * Date, ValidityStart and ValidityEnd are ISO-8601 UTC text, not parsed here.
         */
        public String Date;
        public int State;
        public String IdentificationBack;
        public int IdentificationType;
        public String ValidityStart;
        public String ValidityEnd;
        /**
         * Same self-referencing shape as PTCertBean.Renew; the sample ends the chain with null.
         */
        public UserCertBean Renew;

    }
}
