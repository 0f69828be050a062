// Stand-in for CityPickerView's JDCityConfig (liji.library.dev:citypickerview, com.lljjcoder): the
// picker's levels; only province / city / district is used, and the picker always shows those.
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    public enum ShowType {
        PRO_CITY_DIS
    }

    private JDCityConfig() {
    }

    public void setShowType(ShowType showType) {
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
