// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.relation;

public enum PeriodShift {
    NO_SHIFT("No shift"), SHIFT_TO_LAST_PERIOD("Shift to last period");

    public final String nameEng;

    PeriodShift(String nameEng) {
        this.nameEng = nameEng;
    }
}
