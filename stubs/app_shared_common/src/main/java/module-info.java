/** Stand-in for the platform module com.calnolio.app_shared_common, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.app_shared_common {
    requires transitive com.calnolio.actor;

    exports com.calnolio.app_base.context_provider;
    exports com.calnolio.app_base.entrypoint;
    exports com.calnolio.app_base_context;
}
