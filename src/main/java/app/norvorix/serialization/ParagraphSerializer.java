/*
 * Converts Paragraph to and from kotlinx.serialization structures that have one string element
 * named text. deserialize reads element indices until DECODE_DONE, records the text and bit 0 of a
 * presence mask, then passes both to the Paragraph constructor, which checks that the field was
 * seen. serialize writes the single element between beginStructure and endStructure.
 */
package app.norvorix.serialization;

import intrinsics.NullChecks;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class ParagraphSerializer implements GeneratedSerializer {

    public static final ParagraphSerializer instance = new ParagraphSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The descriptor names the serial type, points back to this serializer and declares one
        // element. Passing false to addElement marks text as not optional.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.renlalio.domain.model.random_prompts.Paragraph", instance, 1);
        serialDescriptor.addElement("text", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return (new KSerializer[]{
                StringSerializer.INSTANCE
        });
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        NullChecks.checkNotNullParameter(decoder, "decoder");
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        // The result of decodeSequentially is ignored, so decoding always goes through the index
        // loop below.
        compositeDecoder.decodeSequentially();
        boolean hasMore = true;
        String text = null;
        int seenMask = 0;

        while (hasMore) {
            int index = compositeDecoder.decodeElementIndex(descriptor);
            switch (index) {
                default:
                    // Any index other than 0 or DECODE_DONE, such as 1, is not declared in the
                    // descriptor and stops decoding with UnknownFieldException.
                    throw new UnknownFieldException(index);

                // DECODE_DONE (-1) means the structure has no more elements.
                case CompositeDecoder.DECODE_DONE:
                    hasMore = false;
                    break;

                case 0:
                    text = compositeDecoder.decodeStringElement(descriptor, 0);
                    // Bit 0 stands for element 0. A repeated text element overwrites the earlier
                    // value and leaves the mask at 1.
                    seenMask |= 1;
                    break;
            }
        }
        // The structure is closed before Paragraph is built, so a missing-field error comes only
        // after the input structure has been fully read.
        compositeDecoder.endStructure(descriptor);
        // seenMask stays 0 when "text" never appeared, for example in an empty object.
        return new Paragraph(seenMask, text);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Paragraph paragraph = (Paragraph) obj;
        NullChecks.checkNotNullParameter(encoder, "encoder");
        NullChecks.checkNotNullParameter(paragraph, "value");
        CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
        // Writes text at index 0, the only element, which is the index deserialize expects.
        compositeEncoder.encodeStringElement(descriptor, 0, paragraph.text);
        compositeEncoder.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
}
