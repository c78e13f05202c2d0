/*
 * Holds the five values of a registration: user name, password, phone, email and code. They are
 * set together through the full constructor or one at a time through setters.
 */
package com.meldero.callrecorder.module.impl;

public class CGRegisterInfoV2 {
    private String userName;
    private String password;
    private String phone;
    private String email;
    private String code;

    public CGRegisterInfoV2() {

    }

    /**
     * Assigns through the setters, so a subclass that overrides a setter also sees values passed
     * here.
     */
    public CGRegisterInfoV2(String userName, String password, String phone, String email, String code) {
        super();
        setUserName(userName);
        setPassword(password);
        setPhone(phone);
        setEmail(email);
        setCode(code);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
