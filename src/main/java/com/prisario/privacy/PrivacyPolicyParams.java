package com.prisario.privacy;

/**
 * What the policy page shows: its title, the address of the policy text, and the file name under
 * which the last text fetched is kept for use without network.
 */
public class PrivacyPolicyParams {
    private String fileName;
    private String title;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
