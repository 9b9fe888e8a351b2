// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.components.factory;

import com.calnolio.component.container.book.paragraph.ParagraphView;
import com.calnolio.component.control.button.Button;
import com.calnolio.component.control.button.OptionGroup;
import com.calnolio.component.view.TextView;
import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.element.component.Component;

/** Makes components; String arguments are English UI texts that the factory translates. */
public interface ComponentFactory {
    Button createButton(Button.Type type, String label);

    TextView createTextView(String text);

    ParagraphView.Builder createParagraphView();

    <T> OptionGroup.Builder<T> createOptionGroup(OptionGroup.Style style, T initialValue);

    void setComponentLabel(Component component, String label);

    void setComponentLabel(Component component, String label, RunStyle style);

    ProjectionComponentFactory createProjectionComponentFactory();
}
