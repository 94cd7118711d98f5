/*
 * Carries the signed-in user's profile and tokens. The constructor fixes nine fields, which have
 * no setters afterwards. expiredTime and refreshToken can only be set through their setters, so
 * they start as 0 and null until a caller fills them. ApiHelper reads getEmail and getToken to
 * build the headers of every backend request.
 */
package vn.elneFen.model;

/**
 * The signed-in user of the app's backend. point and expiresIn (seconds) are kept as text, as
 * PrefManager stores them; expiredTime is the moment (ms) the token expires.
 */
public class Member {

    private String code;
    private String fullname;
    private String email;
    private String phone;
    private String avatar;
    /**
     * ApiHelper.send sends this as a Bearer token; together with email it makes up the headers of
     * each backend call.
     */
    private String token;
    private String fcm;
    private String point;
    private String expiresIn;
    /**
     * Not computed from expiresIn here; whoever builds the Member must set it, or it stays 0.
     */
    private long expiredTime;
    private String refreshToken;

    public Member(String code, String fullname, String email, String phone, String avatar,
            String token, String fcm, String point, String expiresIn) {
        this.code = code;
        this.fullname = fullname;
        this.email = email;
        this.phone = phone;
        this.avatar = avatar;
        this.token = token;
        this.fcm = fcm;
        this.point = point;
        this.expiresIn = expiresIn;
    }

    public String getCode() {
        return code;
    }

    public String getFullname() {
        return fullname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public String getFcm() {
        return fcm;
    }

    public String getPoint() {
        return point;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
