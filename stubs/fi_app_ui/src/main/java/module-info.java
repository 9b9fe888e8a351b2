/** Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.fi_app_ui {
    requires transitive com.calnolio.component;
    requires transitive com.calnolio.fi_api;

    exports com.calnolio.fi_app_ui;
    exports com.calnolio.fi_app_ui.components;
    exports com.calnolio.fi_app_ui.components.factory;
    exports com.calnolio.fi_app_ui.components.listeditor;
    exports com.calnolio.fi_app_ui.components.messagestrips;
    exports com.calnolio.fi_app_ui.components.projectors;
    exports com.calnolio.fi_app_ui.components.selectionfields;
    exports com.calnolio.fi_app_ui.components.validators;
    exports com.calnolio.fi_app_ui.elementfilter;
    exports com.calnolio.fi_app_ui.format;
    exports com.calnolio.fi_app_ui.input;
    exports com.calnolio.fi_app_ui.styling;
    exports com.calnolio.fi_app_ui.translation;
}
