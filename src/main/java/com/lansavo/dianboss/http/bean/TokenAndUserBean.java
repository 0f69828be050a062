/*
 * Pairs a token string with the UserBean it belongs to, and either may be null.
 */
package com.lansavo.dianboss.http.bean;

public class TokenAndUserBean {

    public String token;
    public UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
