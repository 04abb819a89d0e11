/*
 * Text event reporting which Model was chosen; the model must be non-null and drives equals,
 * hashCode and toString.
 */
package app.home.effects;

import model.Model;

import checks.NullChecks;

public final class ModelSelected extends TextEvent {
    public final Model model;

    public ModelSelected(Model model) {
        super();
        // The null check here is what lets hashCode call model.hashCode() without a guard.
        NullChecks.checkNotNullParameter(model, "model");
        this.model = model;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModelSelected)) {
            return false;
        }
        return NullChecks.areEqual(this.model, ((ModelSelected) obj).model);
    }

    public final int hashCode() {
        return this.model.hashCode();
    }

    public final String toString() {
        return "ModelSelected(model=" + this.model + ")";
    }
}
