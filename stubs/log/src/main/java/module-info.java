/** Stand-in for the platform module com.calnolio.log, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.log {
    exports com.calnolio.log.records;
}
