/*
 * Event carrying one non-null Model; equality and hashing come from that model, so events for
 * equal models are interchangeable.
 */
package app.remix.ui;

import model.Model;
import checks.NullChecks;

public final class ModelSelected extends ImageRemixEvent {
    public final Model model;

    public ModelSelected(Model model) {
        // Null is rejected up front so that hashCode can dereference model directly.
        NullChecks.checkNotNullParameter(model, "model");
        this.model = model;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModelSelected)) {
            return false;
        }
        ModelSelected modelSelected = (ModelSelected) other;
        // The events are equal only when both models are equal by Model's own equals.
        if (!NullChecks.areEqual(this.model, modelSelected.model)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.model.hashCode();
    }

    @Override
    public final String toString() {
        return "ModelSelected(model=" + this.model + ")";
    }
}
