/** Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.fi_app_integration {
    requires transitive com.calnolio.fi_app_ui;
    requires transitive com.calnolio.app_shared_common;
    requires transitive com.calnolio.actor_stage;
    requires transitive com.calnolio.log;

    exports com.calnolio.fi_app_integration;
    exports com.calnolio.fi_app_integration.dto;
    exports com.calnolio.fi_app_integration.preferences;
}
