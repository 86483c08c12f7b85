/*
 * Top-level wrapper mapped by Gson. It holds an Err code, an ErrMsg text and a nested Result
 * object, each bound to its capitalised JSON key by @SerializedName. toString embeds Result
 * through string concatenation, which prints null when Result is absent.
 */
package com.galvoto.lightning.bean;

import com.google.gson.annotations.SerializedName;

public class JsonRootBean {

	@SerializedName("Err")
	private int Err;

	@SerializedName("ErrMsg")
	private String ErrMsg;

	@SerializedName("Result")
	private Result Result;

	public void setErr(int Err){
		this.Err = Err;
	}

	public int getErr(){
		return Err;
	}

	/**
	 * The accessor names use a lowercase "msg"; the JSON key still comes from the field
	 * annotation.
	 */
	public void setErrmsg(String ErrMsg){
		this.ErrMsg = ErrMsg;
	}

	public String getErrmsg(){
		return ErrMsg;
	}

	public void setResult(Result Result){
		this.Result = Result;
	}

	public Result getResult(){
		return Result;
	}

	@Override
 	public String toString(){
		return 
			"JsonRootBean{" + 
			"Err=" + Err + 
			", ErrMsg='" + ErrMsg + '\'' + 
			", Result=" + Result + 
			"}";
		}
}
