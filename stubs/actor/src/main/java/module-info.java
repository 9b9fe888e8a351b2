/** Stand-in for the platform module com.calnolio.actor, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.actor {
    requires transitive com.calnolio.base;

    exports com.calnolio.actor;
    exports com.calnolio.actor.async;
    exports com.calnolio.actor.worker;
}
