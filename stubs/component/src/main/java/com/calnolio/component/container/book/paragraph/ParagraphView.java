// Stand-in for the platform module com.calnolio.component, written from the calls of com.calnolio.fi_app_shared.
package com.calnolio.component.container.book.paragraph;

import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.element.component.Component;
import java.util.ArrayList;
import java.util.List;

/** A paragraph made of text runs; nothing is rendered, so run styles and indents are not kept. */
public final class ParagraphView extends Component {
    private final List<Run> runs;

    private ParagraphView(List<Run> runs) { this.runs = List.copyOf(runs); }

    public List<Run> runs() { return runs; }

    public static Builder builder() { return new Builder(); }

    public record Run(String text) {
    }

    public static final class Builder {
        private final List<Run> runs = new ArrayList<>();

        private Builder() {
        }

        public Builder removeIfNotApplicable() { return this; }

        public Builder addRun(String text) { return addRun(text, null); }

        public Builder addRun(String text, RunStyle style) {
            runs.add(new Run(text));
            return this;
        }

        public Builder addIndentedRun(String text) {
            runs.add(new Run(text));
            return this;
        }

        public ParagraphView build() { return new ParagraphView(runs); }
    }
}
