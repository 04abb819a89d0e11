/*
 * Gives static access to the shared ParagraphSerializer instance that reads and writes Paragraph
 * values.
 */
package app.norvorix.serialization;

import kotlinx.serialization.KSerializer;

public final class ParagraphCompanion {

    public final KSerializer serializer() {
        return ParagraphSerializer.instance;
    }
}
