/*
 * Login request body with username, password and rememberMe, which defaults to false.
 */
package zzw.library.bean;

public class MiningLoginBean {
    public String username;
    public String password;
    public boolean rememberMe = false;

    public MiningLoginBean(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
