// Stand-in for the platform module com.calnolio.fi_app_integration, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_integration.preferences;

import com.calnolio.component.container.book.paragraph.ParagraphView;
import com.calnolio.component.control.button.Button;
import com.calnolio.component.control.button.OptionGroup;
import com.calnolio.component.view.TextView;
import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_ui.components.factory.ComponentFactory;
import com.calnolio.fi_app_ui.components.factory.PreferencesComponentFactory;
import com.calnolio.fi_app_ui.components.factory.ProjectionComponentFactory;

/** Forwards every call to the delegate factory; the stand-in keeps no preferences, so the store is not used. */
public class PreferencesComponentFactoryImplementation implements PreferencesComponentFactory {
    private final ComponentFactory delegate;

    public PreferencesComponentFactoryImplementation(ComponentFactory delegate, AssistantPreferencesStore store) {
        this.delegate = delegate;
    }

    /** Host read-back: the factory every call is forwarded to. */
    public ComponentFactory delegate() {
        return delegate;
    }

    @Override
    public Button createButton(Button.Type type, String label) {
        return delegate.createButton(type, label);
    }

    @Override
    public TextView createTextView(String text) {
        return delegate.createTextView(text);
    }

    @Override
    public ParagraphView.Builder createParagraphView() {
        return delegate.createParagraphView();
    }

    @Override
    public <T> OptionGroup.Builder<T> createOptionGroup(OptionGroup.Style style, T initialValue) {
        return delegate.createOptionGroup(style, initialValue);
    }

    @Override
    public void setComponentLabel(Component component, String label) {
        delegate.setComponentLabel(component, label);
    }

    @Override
    public void setComponentLabel(Component component, String label, RunStyle style) {
        delegate.setComponentLabel(component, label, style);
    }

    @Override
    public ProjectionComponentFactory createProjectionComponentFactory() {
        return delegate.createProjectionComponentFactory();
    }
}
