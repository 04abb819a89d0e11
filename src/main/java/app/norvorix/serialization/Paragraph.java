/*
 * Serializable value holding one text string. ParagraphSerializer builds it during decoding
 * through a constructor that rejects input without the text field. The companion exposes that
 * serializer, and equals, hashCode and toString use text alone.
 */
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
     * seenMask is the presence mask filled during deserialization. Bit 0 must be set or
     * construction fails with a missing-field error: 1 is accepted, 0 is rejected.
     */
    public Paragraph(int seenMask, String text) {
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, ParagraphSerializer.descriptor);
            // If throwMissingFieldException returned, throw null would raise a
            // NullPointerException, so construction never finishes without bit 0 set.
            throw null;
        }
        this.text = text;
    }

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
        // Relies on text being set, which is what bit 0 of the constructor mask signals.
        return text.hashCode();
    }

    @Override
    public final String toString() {
        return DataClassSupport.appendClosing(new StringBuilder("Paragraph(text="), text, ")");
    }
}
