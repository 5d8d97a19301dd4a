/*
 * Holds one update check reply. UpdateHelper fills it field by field from JSON keys of the same
 * names, and UpdateDialog reads it. In that code, update_status 0 means no update, 1 means an
 * optional update, and any other value means a forced update.
 */
package com.melvilia.gamesdk.c.view.update;

public class UpdateInfo {

    private int update_status;
    private String file_url;
    private String update_content;
    private String version_name;

    public String getFile_url() {
        return file_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

}
