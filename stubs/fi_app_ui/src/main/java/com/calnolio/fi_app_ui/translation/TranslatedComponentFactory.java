// Stand-in for the platform module com.calnolio.fi_app_ui, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.fi_app_ui.translation;

import com.calnolio.component.container.book.paragraph.ParagraphView;
import com.calnolio.component.control.button.Button;
import com.calnolio.component.control.button.OptionGroup;
import com.calnolio.component.view.TextView;
import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.element.component.Component;
import com.calnolio.fi_app_ui.components.factory.ProjectionComponentFactory;

/**
 * The component factory; the stand-in translation keeps the English texts. It is its own projection
 * factory: each createProjectionComponentFactory() gives a fresh one, which makes nothing more once destroyed.
 */
public final class TranslatedComponentFactory implements ProjectionComponentFactory {
    private final TranslationSupport translationSupport;
    private boolean destroyed;

    public TranslatedComponentFactory(TranslationSupport translationSupport) { this.translationSupport = translationSupport; }

    /** Host read-back: the translation support this factory translates with. */
    public TranslationSupport translationSupport() { return translationSupport; }

    @Override
    public Button createButton(Button.Type type, String label) { return made(new Button(label)); }

    @Override
    public TextView createTextView(String text) { return made(TextView.of(text)); }

    @Override
    public ParagraphView.Builder createParagraphView() { return made(ParagraphView.builder()); }

    @Override
    public <T> OptionGroup.Builder<T> createOptionGroup(OptionGroup.Style style, T initialValue) { return made(OptionGroup.builder(style, initialValue)); }

    @Override
    public void setComponentLabel(Component component, String label) { component.setLabel(label); }

    @Override
    public void setComponentLabel(Component component, String label, RunStyle style) { component.setLabel(label); }

    @Override
    public ProjectionComponentFactory createProjectionComponentFactory() { return made(new TranslatedComponentFactory(translationSupport)); }

    @Override
    public void destroy() { destroyed = true; }

    @Override
    public boolean isDestroyed() { return destroyed; }

    private <C> C made(C made) {
        if (destroyed) throw new IllegalStateException("component factory is destroyed");
        return made;
    }
}
