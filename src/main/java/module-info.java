/**
 * Declares the fi_app_shared module: it exports the assistant base classes, the app entry-point
 * bases and shared data-model, projector and component packages, and registers providers for
 * resource loading and Scotty agents.
 */
module com.calnolio.fi_app_shared {
    requires com.calnolio.app_shared_common;
    requires com.calnolio.fi_app_integration;
    requires com.calnolio.fi_app_ui;
    requires annotations;

    exports com.calnolio.fi_app_shared.shared;
    provides com.calnolio.base.io.resource.ResourceLoader with com.calnolio.fi_app_shared.shared._ResourceLoader;

    exports com.calnolio.fi_app_shared.shared.projectors;
    exports com.calnolio.fi_app_shared.assistant;
    exports com.calnolio.fi_app_shared.shared.datamodel.deviating_values;

    // One ScottysAgent provider each for the assistant package and the deviating_values data-model
    // package.
    provides com.calnolio.base.scotty.underthehood.ScottysAgent
            with
            com.calnolio.fi_app_shared.assistant._ScottysAgent,
            com.calnolio.fi_app_shared.shared.datamodel.deviating_values._ScottysAgent;

    exports com.calnolio.fi_app_shared.assistant.dependency;

    // Opens the dependency package so the JUnit platform can reach its members reflectively.
    opens com.calnolio.fi_app_shared.assistant.dependency to org.junit.platform.commons;

    exports com.calnolio.fi_app_shared.shared.components;
    exports com.calnolio.fi_app_shared.shared.projectors.deviating_values;
    exports com.calnolio.fi_app_shared.app;

    requires com.calnolio.base;
    requires com.calnolio.component;
    requires com.calnolio.fi_report;
    requires com.calnolio.fi_api;
    requires com.calnolio.fi_dependency;
    requires com.calnolio.document;
    requires com.calnolio.actor;
    requires com.calnolio.actor_stage;
    requires com.calnolio.log;
}
