package app.norvorix.serialization;

import intrinsics.NullChecks;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import util.DataClassSupport;

@Serializable
public final class Paragraph {

    public static final ParagraphCompanion Companion = new ParagraphCompanion();
    public final String text;

    /**
     * i is the presence mask filled during deserialization. Bit 0 must be set or construction
     * fails with a missing-field error: i = 1 is accepted, i = 0 is rejected.
     */
    public Paragraph(int i, String text) {
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, ParagraphSerializer.descriptor);
            throw null;
        }
        this.text = text;
    }

    /**
     * Equality and hash depend on text alone.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Paragraph)) {
            return false;
        }
        Paragraph paragraph = (Paragraph) obj;
        return NullChecks.areEqual(text, paragraph.text);
    }

    @Override
    public final int hashCode() {
        return text.hashCode();
    }

    @Override
    public final String toString() {
        return DataClassSupport.appendClosing(new StringBuilder("Paragraph(text="), text, ")");
    }
}
