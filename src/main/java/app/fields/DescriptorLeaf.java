package app.fields;

import kotlinx.datetime.internal.format.formatter.FormatterStructure;
import kotlinx.datetime.internal.format.parser.ParserStructure;

/**
 * A format made of one field: lookup and filter are the field's own.
 */
public final class DescriptorLeaf<T> implements FieldSource<T> {
    private final FieldRegistry<T> element;

    public DescriptorLeaf(FieldRegistry<T> element) {
        this.element = element;
    }

    public FieldRegistry<T> element() {
        return element;
    }

    @Override
    public ParserStructure<T> getLookup() {
        return element.getLookup();
    }

    @Override
    public FormatterStructure<T> getFilter() {
        return element.getFilter();
    }
}
