/** Stand-in for the platform module com.calnolio.actor_stage, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.actor_stage {
    requires transitive com.calnolio.actor;

    exports com.calnolio.api.propertystore;
    exports com.calnolio.api.processlogger;
}
