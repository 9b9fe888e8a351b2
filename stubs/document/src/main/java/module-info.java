/** Stand-in for the platform module com.calnolio.document, written from the calls of com.calnolio.fi_app_shared. */
module com.calnolio.document {
    requires transitive com.calnolio.base;

    exports com.calnolio.document.attribute;
    exports com.calnolio.document.css;
    exports com.calnolio.document.element.component;
    exports com.calnolio.document.layout;
    exports com.calnolio.document.locale;
}
