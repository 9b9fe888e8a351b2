/** Stand-in for the platform module com.calnolio.fi_report, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.fi_report {
    requires transitive com.calnolio.fi_api;

    exports com.calnolio.fi_report;
}
