/*
 * Account record mapped to and from JSON by Gson. Each @SerializedName annotation binds a private
 * field to its capitalised JSON key, so Gson reads and writes the fields by reflection and never
 * calls the setters. The accessors only get or set a field, and toString lists every field in one
 * line.
 */
package com.galvoto.lightning.bean;

import com.google.gson.annotations.SerializedName;

public class Account{

	@SerializedName("AccountId")
	private String AccountId;

	@SerializedName("CreateDate")
	private String CreateDate;

	@SerializedName("Id")
	private int Id;

	@SerializedName("LoginDate")
	private String LoginDate;

	@SerializedName("Password")
	private String Password;

	@SerializedName("ProfileId")
	private int ProfileId;

	@SerializedName("Type")
	private String Type;

	public void setId(int Id){
		this.Id = Id;
	}

	public int getId(){
		return Id;
	}

	/**
	 * The accessor names end in a lowercase "id" or "date" (getAccountid, getCreatedate). The JSON
	 * key comes from the annotation on the field, not from these method names.
	 */
	public void setAccountid(String AccountId){
		this.AccountId = AccountId;
	}

	public String getAccountid(){
		return AccountId;
	}

	public void setPassword(String Password){
		this.Password = Password;
	}

	public String getPassword(){
		return Password;
	}

	public void setCreatedate(String CreateDate){
		this.CreateDate = CreateDate;
	}

	public String getCreatedate(){
		return CreateDate;
	}

	public void setLogindate(String LoginDate){
		this.LoginDate = LoginDate;
	}

	public String getLogindate(){
		return LoginDate;
	}

	public void setType(String Type){
		this.Type = Type;
	}

	public String getType(){
		return Type;
	}

	public void setProfileid(int ProfileId){
		this.ProfileId = ProfileId;
	}

	public int getProfileid(){
		return ProfileId;
	}

	/**
	 * Numeric fields print bare and string fields print in single quotes. A null string prints as
	 * null inside the quotes.
	 */
	@Override
 	public String toString(){
		return 
			"Account{" + 
			"Id=" + Id + 
			", AccountId='" + AccountId + '\'' + 
			", Password='" + Password + '\'' + 
			", CreateDate='" + CreateDate + '\'' + 
			", LoginDate='" + LoginDate + '\'' + 
			", Type='" + Type + '\'' + 
			", ProfileId=" + ProfileId + 
			"}";
		}
}
