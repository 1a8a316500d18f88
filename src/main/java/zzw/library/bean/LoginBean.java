package zzw.library.bean;

/**
 * The session returned by the login endpoints and get_info. is_first is 1 for a new account.
 */
public class LoginBean {
    public String access_token;
    public int is_first;
    public UserinfoBean userinfo;

    public static class UserinfoBean {
        public int id;
        public String nickname;
        public String avatar_url;
        public String phone;
        public String sex_name;
        public String birthday_format;
        public String height;
        public String weight;
        public int heart_rate;
    }
}
