// Test descriptor: the main one, opened for JUnit, plus the tests' own beamable types.
open module com.calnolio.fi_app_shared {
    requires com.calnolio.app_shared_common;
    requires com.calnolio.fi_app_integration;
    requires com.calnolio.fi_app_ui;
    requires annotations;
    // Makes the JUnit API readable for @Test and the assertions.
    requires org.junit.jupiter.api;

    exports com.calnolio.fi_app_shared.shared;
    // Registers _ResourceLoader as a provider of ResourceLoader, found through ServiceLoader.
    provides com.calnolio.base.io.resource.ResourceLoader with com.calnolio.fi_app_shared.shared._ResourceLoader;
    exports com.calnolio.fi_app_shared.shared.projectors;
    exports com.calnolio.fi_app_shared.assistant;
    exports com.calnolio.fi_app_shared.shared.datamodel.deviating_values;
    // Three providers of one service; javac rejects the clause unless each class has a public
    // no-argument constructor or a public static provider method.
    provides com.calnolio.base.scotty.underthehood.ScottysAgent
            with
            com.calnolio.fi_app_shared.assistant._ScottysAgent,
            com.calnolio.fi_app_shared.shared.datamodel.deviating_values._ScottysAgent,
            com.calnolio.fi_app_shared.assistant.TestModel.Agent;
    exports com.calnolio.fi_app_shared.assistant.dependency;
    exports com.calnolio.fi_app_shared.shared.components;
    exports com.calnolio.fi_app_shared.shared.projectors.deviating_values;
    exports com.calnolio.fi_app_shared.app;

    // This second block of requires sits after the exports; the order of directives in a module
    // declaration has no effect.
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
