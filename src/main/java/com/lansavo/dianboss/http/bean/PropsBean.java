/*
 * Plain holder for one property name and value pair, with string ids and names plus an alias.
 */
package com.lansavo.dianboss.http.bean;

public class PropsBean {

    /**
     * The field names start with an uppercase letter, and each setter's parameter has the same
     * name as its field, which is why every setter assigns through this.
     */
    public String Alias;
    public String PropId;
    public String PropName;
    public String ValueId;
    public String ValueName;

    public String getAlias() {
        return Alias;
    }

    public String getPropId() {
        return PropId;
    }

    public String getPropName() {
        return PropName;
    }

    public String getValueId() {
        return ValueId;
    }

    public String getValueName() {
        return ValueName;
    }

    public void setAlias(String Alias) {
        this.Alias = Alias;
    }

    public void setPropId(String PropId) {
        this.PropId = PropId;
    }

    public void setPropName(String PropName) {
        this.PropName = PropName;
    }

    public void setValueId(String ValueId) {
        this.ValueId = ValueId;
    }

    public void setValueName(String ValueName) {
        this.ValueName = ValueName;
    }
}
