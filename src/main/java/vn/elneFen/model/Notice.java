package vn.elneFen.model;

/**
 * A notice from the app's backend. contents is HTML; createdDate is "yyyy-MM-dd HH:mm:ss".
 */
public class Notice {

    private String fullname;
    private String contents;
    private String createdDate;

    public String getFullname() {
        return fullname;
    }

    public String getContents() {
        return contents;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
