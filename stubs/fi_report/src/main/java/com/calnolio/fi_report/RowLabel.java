// Stand-in for the platform module com.calnolio.fi_report, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_report;

public record RowLabel(String text) {
    public static RowLabel of(String text) {
        return new RowLabel(text);
    }
}
