package com.lansavo.dianboss.http.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One SKU property name with all its values; setValue adds a value to the list.
 */
public class SkuBean {

    public String key;
    public List<String> value = new ArrayList<>();

    public SkuBean(String key, String value) {
        this.key = key;
        this.value.add(value);
    }

    public String getKey() {
        return key;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value.add(value);
    }
}
