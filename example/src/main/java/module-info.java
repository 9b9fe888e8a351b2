// The README's example: an assistant app that builds a consolidation report with the library.
module com.calnolio.fi_app_shared.example {
    // The example needs the library plus the API and report modules its code uses.
    requires com.calnolio.fi_app_shared;
    requires com.calnolio.fi_api;
    requires com.calnolio.fi_report;
}
