// Stand-in for the platform module com.calnolio.fi_api, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_api.values.posting;

/** Opaque payload stored with a posting. */
public final class ReportContainer {
    public ReportContainer(String name) {
    }
}
