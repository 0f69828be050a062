/*
 * Plain holder for an update check result: a version string, a type, update text, and two nullable
 * flags.
 */
package com.lansavo.dianboss.http.bean;

public class UpgradeBean {

    /**
     * version is a String, and no version comparison happens here.
     */
    public String version;
    public String type;
    public String updateContent;
    /**
     * mandatory and auditSwitch are Boolean, so using them directly in a condition throws
     * NullPointerException when either one is absent.
     */
    public Boolean mandatory;
    public Boolean auditSwitch;

    public Boolean getAuditSwitch() {
        return auditSwitch;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public String getType() {
        return type;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getVersion() {
        return version;
    }

    public void setAuditSwitch(Boolean auditSwitch) {
        this.auditSwitch = auditSwitch;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
