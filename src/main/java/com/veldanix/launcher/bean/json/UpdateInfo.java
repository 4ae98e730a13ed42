/*
 * Mutable update description: a flag, text, a url, and a version given as both a number and a
 * name. Until set, the flag is false, the number is zero and the strings are null.
 */
package com.veldanix.launcher.bean.json;

public class UpdateInfo {

    private boolean Isupdate;
    private String info;
    private String url;
    private int vercode;
    private String vername;

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public int getVercode() {
        return vercode;
    }

    public String getVername() {
        return vername;
    }

    /**
     * Reads the capitalised Isupdate field, which setIsupdate writes; both accessor names double
     * the is prefix.
     */
    public boolean isIsupdate() {
        return Isupdate;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsupdate(boolean isupdate) {
        this.Isupdate = isupdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }
}
