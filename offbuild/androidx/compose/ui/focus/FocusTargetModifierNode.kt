package androidx.compose.ui.focus

import i3.i_2
import i3.m0_2
import i3.y0_2
import i3.z0_2
import i3.z_2
import o2.f_2
import r2.e_2
import r2.g_2
import r2.n_2
import r2.o
import r2.p_2
import r2.x_2

/**
 * A [f_2.c_2] that holds the focus state [k] of a focus target.
 */
class FocusTargetModifierNode : f_2.c_2(), y0_2, h3.f_2 {
    var k: x_2 = x_2.Inactive

    /**
     * Re-evaluates the focus state and refreshes the focus event nodes if [k] changed.
     */
    override fun D() {
        val previousFocusState = k
        L()
        // Refreshes only on a real change, so re-running D with a stable state schedules nothing.
        if (previousFocusState != k) {
            g_2.b(this)
        }
    }

    /**
     * Clears focus if [k] is [x_2.Captured] or [x_2.Active]. Otherwise the ancestor focus event
     * nodes are scheduled, and an [x_2.ActiveParent] state is reset to [x_2.Inactive].
     */
    override fun I() {
        val previousFocusState = k
        when (previousFocusState) {
            x_2.Captured, x_2.Active -> i_2.f(this).focusOwner.l(true)
            x_2.ActiveParent -> {
                M()
                // Reset after M, so the nodes are already scheduled when the state drops.
                k = x_2.Inactive
            }
            x_2.Inactive -> {
                M()
            }
        }
    }

    /**
     * Collects the properties of the ancestor [p_2] nodes into a new [o], stopping at the
     * nearest ancestor focus target.
     */
    fun J(): o {
        val properties = o()
        val thisNode = a
        // The walk needs thisNode.j; check throws IllegalStateException otherwise.
        check(thisNode.j)
        var node: f_2.c_2? = thisNode.d
        var ancestor: z_2? = i_2.e(this)
        while (ancestor != null) {
            // Skips a whole ancestor chain when B.e.c shares no bit with 0xc00, so its nodes are
            // never visited.
            if ((ancestor.B.e.c and 0xc00) != 0) {
                while (node != null) {
                    val kindSet = node.b
                    if ((kindSet and 0xc00) != 0) {
                        // A node with the 0x400 bit ends the walk before its own properties are
                        // added, so nothing above it is collected.
                        if ((kindSet and 0x400) != 0) {
                            return properties
                        }
                        // Any other node matching 0xc00 must be a p_2, or check throws.
                        check(node is p_2)
                        node.q(properties)
                    }
                    node = node.d
                }
            }
            ancestor = ancestor.y()
            // From the second ancestor on, the walk starts at that ancestor's B.d, not thisNode.d.
            node = ancestor?.B?.d
        }
        return properties
    }

    /**
     * Clears focus when this node is focused but its collected properties no longer allow focus.
     */
    fun L() {
        when (k) {
            x_2.Active, x_2.Captured -> {
                // Assigned only inside the block; if the block does not run, the read below
                // throws.
                lateinit var focusProperties: n_2
                z0_2.a(this) {
                    focusProperties = J()
                }
                // Focus is kept when a() holds; otherwise it is cleared.
                if (focusProperties.a()) return
                i_2.f(this).focusOwner.l(true)
            }

            x_2.ActiveParent -> Unit
            x_2.Inactive -> Unit
        }
    }

    /**
     * Passes every ancestor [e_2] node that is not itself a focus target to the focus owner.
     */
    fun M() {
        val thisNode = a
        check(thisNode.j)
        var node: f_2.c_2? = thisNode.d
        var ancestor: z_2? = i_2.e(this)
        while (ancestor != null) {
            if ((ancestor.B.e.c and 0x1400) != 0) {
                while (node != null) {
                    val kindSet = node.b
                    // Passes only kinds with 0x1000 but not 0x400, so 0x1400 is skipped and 0x1000
                    // passes. Unlike J, the walk does not stop there and goes on to the root.
                    if ((kindSet and 0x1400) != 0 && (kindSet and 0x400) == 0) {
                        check(node is e_2)
                        i_2.f(this).focusOwner.k(node)
                    }
                    node = node.d
                }
            }
            ancestor = ancestor.y()
            node = ancestor?.B?.d
        }
    }

    /**
     * Returns the value of [modifierLocal] from the nearest ancestor that provides it, or its
     * default value.
     */
    override fun <T> y(modifierLocal: h3.i_2<T>): T {
        val thisNode = a
        val attached = thisNode.j
        require(attached)
        check(attached)
        var node: f_2.c_2? = thisNode.d
        var ancestor: z_2? = i_2.e(this)
        while (ancestor != null) {
            if ((ancestor.B.e.c and 0x20) != 0) {
                while (node != null) {
                    if ((node.b and 0x20) != 0 && node is h3.f_2) {
                        // The nearest node whose l() answers K0 wins; ancestors further up are not
                        // asked.
                        if (node.l().K0(modifierLocal)) {
                            return node.l().P0(modifierLocal)
                        }
                    }
                    node = node.d
                }
            }
            ancestor = ancestor.y()
            node = ancestor?.B?.d
        }
        // Falls back to the default only when no ancestor supplies the value.
        return modifierLocal.a.invoke()
    }

    override fun l(): a1.e_2 = h3.b_2.b

    object FocusTargetModifierElement : m0_2<FocusTargetModifierNode>() {
        override fun a(): FocusTargetModifierNode = FocusTargetModifierNode()

        /**
         * The element has no parameters, so update returns the node unchanged.
         */
        override fun c(node: FocusTargetModifierNode): FocusTargetModifierNode = node

        override fun equals(other: Any?): Boolean = other === this

        /**
         * Any fixed value suits identity equals on a singleton.
         */
        override fun hashCode(): Int = 1739042953
    }
}
