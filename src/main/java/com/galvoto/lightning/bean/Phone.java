/*
 * Pairs a nickname with a phone number string. Both are set in the constructor and can be changed
 * by setters. toString labels its output "PhoneMember", not the class name.
 */
package com.galvoto.lightning.bean;

public class Phone {
  private String NickName;
  /**
   * This field shares the class's name Phone. Inside the class, the bare name Phone as an
   * expression means this String field.
   */
  private String Phone;

    public Phone(String nickName, String phone) {
        NickName = nickName;
        Phone = phone;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    @Override
    public String toString() {
        return "PhoneMember{" +
                "NickName='" + NickName + '\'' +
                ", Phone='" + Phone + '\'' +
                '}';
    }
}
