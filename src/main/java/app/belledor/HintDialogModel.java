/*
 * Immutable value holding a hint dialog's image resource id, image link, body text, heading text
 * and premium flag. equals, hashCode and toString all cover the five fields. The constructor takes
 * a bit mask that swaps selected arguments for defaults before anything is stored.
 */
package app.belledor;

import com.google.common.collect.UiText;
import com.vyroai.animeart.R;

import text.PlainText;

import intrinsics.NullChecks;

import strings.ToStringSupport;

import util.DataClassSupport;

public final class HintDialogModel {

    public final int image;

    public final String imageLink;

    public final UiText text;

    public final UiText headingText;

    public final boolean isPremium;

    /**
     * Each set mask bit discards its argument and uses a default: 1 gives R.drawable.ic_hint_new,
     * 2 an empty link, 4 and 8 an empty PlainText for text and heading, 16 gives false for
     * premium. For example, mask 6 keeps image, heading and premium but defaults the link and
     * text.
     */
    public HintDialogModel(int image, String imageLink, UiText text, UiText headingText, boolean isPremium, int mask) {
        image = (mask & 1) != 0 ? R.drawable.ic_hint_new : image;
        imageLink = (mask & 2) != 0 ? "" : imageLink;
        text = (mask & 4) != 0 ? new PlainText("") : text;
        headingText = (mask & 8) != 0 ? new PlainText("") : headingText;
        isPremium = (mask & 16) != 0 ? false : isPremium;
        // imageLink is checked only after defaults apply, so a null link passed with bit 2 set is
        // accepted.
        NullChecks.checkNotNullParameter(imageLink, "imageLink");
        this.image = image;
        this.imageLink = imageLink;
        this.text = text;
        this.headingText = headingText;
        this.isPremium = isPremium;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HintDialogModel)) {
            return false;
        }
        HintDialogModel hintDialogModel = (HintDialogModel) obj;
        if (this.image != hintDialogModel.image) {
            return false;
        }
        if (!NullChecks.areEqual(this.imageLink, hintDialogModel.imageLink)) {
            return false;
        }
        if (!NullChecks.areEqual(this.text, hintDialogModel.text)) {
            return false;
        }
        if (!NullChecks.areEqual(this.headingText, hintDialogModel.headingText)) {
            return false;
        }
        return this.isPremium == hintDialogModel.isPremium;
    }

    @Override
    public final int hashCode() {
        // The fields fold in the order image, imageLink, text, headingText, with a multiply by 31
        // between steps, and then 1 is added for premium. combineHash is given image * 31 as its
        // running value for imageLink.
        int hashCode = (this.headingText.hashCode() + ((this.text.hashCode() + DataClassSupport.combineHash(this.imageLink, this.image * 31, 31)) * 31)) * 31;
        return hashCode + (this.isPremium ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("HintDialogModel(image=");
        builder.append(this.image);
        builder.append(", imageLink=");
        builder.append(this.imageLink);
        builder.append(", text=");
        builder.append(this.text);
        builder.append(", headingText=");
        builder.append(this.headingText);
        builder.append(", isPremium=");
        return ToStringSupport.appendBooleanClosing(builder, this.isPremium, ")");
    }
}
