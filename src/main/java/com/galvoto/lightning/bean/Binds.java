/*
 * Wraps a single Type string with a getter, a setter and a toString that prints the value in
 * quotes.
 */
package com.galvoto.lightning.bean;

public class Binds{

	private String Type;

	public void setType(String Type){
		this.Type = Type;
	}

	public String getType(){
		return Type;
	}

	@Override
 	public String toString(){
		return 
			"Binds{" + 
			"Type='" + Type + '\'' + 
			"}";
		}
}
