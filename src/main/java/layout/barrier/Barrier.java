/*
 * Computes a barrier line for a layout solver, placed at the extreme edge (minimum for left/top,
 * maximum for right/bottom) of the widgets it holds, plus its own margin. updateBarrier tries to
 * settle the position directly from the widgets' anchor margins once every included widget reports
 * itself resolved, and records success in the resolved flag. applyConstraints calls updateBarrier
 * first when the flag is clear; if that settles the position it feeds fixed values to the
 * LinearSystem and clears the flag again. Otherwise it adds inequalities and weighted equalities
 * between the barrier's side and the matching side of each widget.
 */
package layout.barrier;

import layout.barrier.ConstraintAnchor.AnchorType;

import solver.LinearSystem;
import solver.SolverVariable;

import java.util.HashMap;

/**
 * Barrier is a helper class that updates its position to the max/min of the widgets it is bound to.
 */
public class Barrier extends HelperWidget {

    /**
     * Left side of the barrier.
     */
    public static final int LEFT = 0;

    /**
     * Right side of the barrier.
     */
    public static final int RIGHT = 1;

    /**
     * Top side of the barrier.
     */
    public static final int TOP = 2;

    /**
     * Bottom side of the barrier.
     */
    public static final int BOTTOM = 3;

    /**
     * Passed as the flag argument of resolveSide by applyToChildren.
     */
    public static final boolean ENABLED = true;

    public static final boolean DISABLED = false;

    /**
     * One of LEFT, RIGHT, TOP or BOTTOM; it also indexes anchors in applyConstraints, so values
     * outside 0 to 3 make that method add no barrier constraints.
     */
    public int type = LEFT;
    /**
     * When true every held widget is included; when false, the loops skip widgets whose
     * isResolvable returns false.
     */
    public boolean allowsGoneWidgets = true;

    /**
     * The margin we apply to the barrier.
     */
    public int margin = 0;

    /**
     * Barrier resolution flag
     */
    public boolean resolved = false;

    public Barrier() {
    }

    public Barrier(String debugName) {
        setDebugName(debugName);
    }

    @Override
    public boolean isResolvable() {
        // A barrier always reports itself resolvable, so it passes the inclusion filter when it is
        // held by another barrier that excludes gone widgets.
        return true;
    }

    @Override
    public boolean isResolved() {
        return resolved;
    }

    /**
     * Returns if this barrier is resolved
     *
     * @return true if resolved
     */
    @Override
    public boolean isBarrierResolved() {
        return resolved;
    }

    @Override
    public void copyFrom(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copyFrom(src, map);
        // A src that is not a Barrier throws ClassCastException here; resolved is not copied, so
        // the copy starts unresolved.
        Barrier srcBarrier = (Barrier) src;
        type = srcBarrier.type;
        allowsGoneWidgets = srcBarrier.allowsGoneWidgets;
        margin = srcBarrier.margin;
    }

    public boolean getAllowsGoneWidgets() {
        return allowsGoneWidgets;
    }

    /**
     * Check if the barrier can be resolved and resolve if possible
     */
    public boolean updateBarrier() {
        // First pass checks readiness. Any included widget that is not yet resolved makes the
        // whole barrier unresolvable, and nothing is changed.
        boolean resolvable = true;
        int widgetCount = this.widgetCount;
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = this.widgets[i];
            if (!(allowsGoneWidgets || widget.isResolvable())) {
                continue;
            }
            // Horizontal barriers test isResolved while vertical ones test isBarrierResolved on
            // each widget.
            if (type == LEFT || type == RIGHT) {
                if (!widget.isResolved()) {
                    resolvable = false;
                }
            } else if (type == TOP || type == BOTTOM) {
                if (!widget.isBarrierResolved()) {
                    resolvable = false;
                }
            }
        }
        if (!resolvable) {
            return false;
        }
        // A barrier with no widgets can never be resolved here.
        if (widgetCount <= 0) {
            return false;
        }
        int value = 0;
        boolean first = true;
        for (int i = 0; i < this.widgetCount; i++) {
            ConstraintWidget widget = this.widgets[i];
            if (!(allowsGoneWidgets || widget.isResolvable())) {
                continue;
            }
            // The first included widget seeds value with its own margin, so the min or max below
            // starts from a real widget rather than from zero.
            if (first) {
                if (type == LEFT) {
                    value = widget.getAnchor(AnchorType.LEFT).getMargin();
                } else if (type == RIGHT) {
                    value = widget.getAnchor(AnchorType.RIGHT).getMargin();
                } else if (type == TOP) {
                    value = widget.getAnchor(AnchorType.TOP).getMargin();
                } else if (type == BOTTOM) {
                    value = widget.getAnchor(AnchorType.BOTTOM).getMargin();
                }
                first = false;
            }

            // Example for LEFT with margins 8, 4 and 12: value starts at 8, then min gives 8, 4
            // and 4.
            if (type == LEFT) {
                value = Math.min(value, widget.getAnchor(AnchorType.LEFT).getMargin());
            } else if (type == RIGHT) {
                value = Math.max(value, widget.getAnchor(AnchorType.RIGHT).getMargin());
            } else if (type == TOP) {
                value = Math.min(value, widget.getAnchor(AnchorType.TOP).getMargin());
            } else if (type == BOTTOM) {
                value = Math.max(value, widget.getAnchor(AnchorType.BOTTOM).getMargin());
            }
        }
        // Continuing the example with margin 2: value becomes 6, and the barrier's bounds are set
        // to 6 to 6, a zero-width line.
        value += margin;
        if (type == LEFT || type == RIGHT) {
            setHorizontalBounds(value, value);
        } else {
            setVerticalBounds(value, value);
        }
        // Stays true until applyConstraints consumes it, which also stops that method from
        // recomputing the bounds.
        resolved = true;
        return true;
    }

    /**
     * Same as {@link #getAllowsGoneWidgets()}.
     *
     * @return true if gone widgets are allowed
     */
    @Deprecated
    public boolean isAllowsGoneLegacy() {
        return allowsGoneWidgets;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * @return 0 for left/right barriers, 1 for top/bottom barriers, -1 otherwise
     */
    public int getOrientation() {
        if (type == TOP || type == BOTTOM) {
            return 1;
        } else if (type == LEFT || type == RIGHT) {
            return 0;
        }
        return -1;
    }

    public int getBarrierType() {
        return type;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Define the type of the barrier
     *
     * @param type left, right, top, bottom
     */
    public void setBarrierType(int type) {
        this.type = type;
    }

    /**
     * Marks the side of each included widget on the barrier's axis as resolved: 0 for left/right
     * barriers, 1 for top/bottom.
     */
    public void applyToChildren() {
        int widgetCount = this.widgetCount;
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = this.widgets[i];
            if (!(allowsGoneWidgets || widget.isResolvable())) {
                continue;
            }
            if (type == LEFT || type == RIGHT) {
                widget.resolveSide(0, ENABLED);
            } else if (type == TOP || type == BOTTOM) {
                widget.resolveSide(1, ENABLED);
            }
        }
    }

    public void setAllowsGoneWidgets(boolean allow) {
        this.allowsGoneWidgets = allow;
    }

    @Override
    public void applyConstraints(LinearSystem system, boolean optimizeChain) {
        // The slot order matches the type constants (LEFT 0, RIGHT 1, TOP 2, BOTTOM 3), so
        // anchors[type] below is the barrier's own active side.
        anchors[0] = left;
        anchors[2] = top;
        anchors[1] = right;
        anchors[3] = bottom;
        for (int i = 0; i < anchors.length; i++) {
            ConstraintAnchor anchor = anchors[i];
            // Every anchor gets a variable before any constraint refers to it, including the sides
            // the barrier does not use.
            anchor.solverVariable = system.createVariable(anchor);
        }
        if (type >= LEFT && type < 4) {
            ConstraintAnchor anchor = anchors[type];
            // Only tries direct resolution when no earlier call has already done so.
            if (!resolved) {
                updateBarrier();
            }
            if (resolved) {
                // The flag is cleared once consumed, so the next call recomputes from scratch.
                resolved = false;
                if (type == LEFT || type == RIGHT) {
                    system.addValue(left.solverVariable, horizontalStrength);
                    system.addValue(right.solverVariable, horizontalStrength);
                } else if (type == TOP || type == BOTTOM) {
                    system.addValue(top.solverVariable, verticalStrength);
                    system.addValue(bottom.solverVariable, verticalStrength);
                }
            } else {

                boolean dependent = false;
                boolean shareSide = false;
                // shareSide becomes true if any included widget stretches (MATCH_CONSTRAINT) along
                // the barrier's axis and has both sides on that axis connected; it is passed to
                // the inequalities and prevents the dependent case below.
                for (int i = 0; i < widgetCount; i++) {
                    ConstraintWidget widget = this.widgets[i];
                    if (!(allowsGoneWidgets || widget.isResolvable())) {
                        continue;
                    }
                    if (type == LEFT || type == RIGHT) {
                        if (widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                && widget.left.target != null && widget.right.target != null) {
                            shareSide = true;
                            break;
                        }
                    } else if (type == TOP || type == BOTTOM) {
                        if (widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                && widget.top.target != null && widget.bottom.target != null) {
                            shareSide = true;
                            break;
                        }
                    }
                }

                // dependent means the barrier's own anchors on its axis are connected elsewhere.
                // That raises the strength of each widget equality from 4 to 5.
                boolean isHorizontal = left.isConnected() || right.isConnected();
                boolean isVertical = top.isConnected() || bottom.isConnected();
                if (!shareSide) {
                    if ((type == LEFT && isHorizontal)
                            || (type == TOP && isVertical)
                            || (type == RIGHT && isHorizontal)
                            || (type == BOTTOM && isVertical)) {
                        dependent = true;
                    }
                }

                int strength = dependent ? 5 : 4;

                for (int i = 0; i < widgetCount; i++) {
                    ConstraintWidget widget = this.widgets[i];
                    if (!(allowsGoneWidgets || widget.isResolvable())) {
                        continue;
                    }
                    // The widget side used is the same index as the barrier side, e.g. a LEFT
                    // barrier is compared with each widget's left anchor.
                    SolverVariable solverOpposite = system.createVariable(widget.anchors[type]);
                    ConstraintAnchor widgetAnchor = widget.anchors[type];
                    widgetAnchor.solverVariable = solverOpposite;

                    int valueToUse = 0;
                    // If the widget's side is attached to this barrier, its anchor margin is
                    // added. Example: barrier margin 10 and widget margin 3 give an offset of 7 in
                    // a left/top inequality and 13 in a right/bottom one, while the equality below
                    // uses 13.
                    if (widgetAnchor.target != null && widgetAnchor.target.owner == this) {
                        valueToUse += widgetAnchor.margin;
                    }
                    // LEFT/TOP get addLowerThan and RIGHT/BOTTOM addGreaterThan, so the barrier is
                    // kept on the extreme side of all widgets, with the equality as a weaker pull
                    // toward each one.
                    if (type == LEFT || type == TOP) {
                        system.addLowerThan(anchor.solverVariable, solverOpposite, margin - valueToUse, shareSide);
                    } else {
                        system.addGreaterThan(anchor.solverVariable, solverOpposite, margin + valueToUse, shareSide);
                    }
                    system.addEquality(anchor.solverVariable, solverOpposite, margin + valueToUse,
                            strength);
                }

                // The opposite side is held at the active side with strength 8, keeping the
                // barrier a zero-width line. The weaker equalities to the AnchorSides variables
                // use strengths 4 and 0.
                if (type == LEFT) {
                    system.addEquality(right.solverVariable, left.solverVariable, 0, 8);
                    system.addEquality(left.solverVariable, AnchorSides.right.solverVariable, 0, 4);
                    system.addEquality(left.solverVariable, AnchorSides.left.solverVariable, 0, 0);
                } else if (type == RIGHT) {
                    system.addEquality(left.solverVariable, right.solverVariable, 0, 8);
                    system.addEquality(left.solverVariable, AnchorSides.left.solverVariable, 0, 4);
                    system.addEquality(left.solverVariable, AnchorSides.right.solverVariable, 0, 0);
                } else if (type == TOP) {
                    system.addEquality(bottom.solverVariable, top.solverVariable, 0, 8);
                    system.addEquality(top.solverVariable, AnchorSides.bottom.solverVariable, 0, 4);
                    system.addEquality(top.solverVariable, AnchorSides.top.solverVariable, 0, 0);
                } else if (type == BOTTOM) {
                    system.addEquality(top.solverVariable, bottom.solverVariable, 0, 8);
                    system.addEquality(top.solverVariable, AnchorSides.top.solverVariable, 0, 4);
                    system.addEquality(top.solverVariable, AnchorSides.bottom.solverVariable, 0, 0);
                }

            }
        }
    }

    @Override
    public String toString() {
        // Produces "[Barrier] " plus this barrier's summary, then each held widget's summary in
        // braces, separated by commas.
        String result = "[Barrier] " + getSummary() + " {";
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = this.widgets[i];
            if (i > 0) {
                result += ", ";
            }
            result += widget.getSummary();
        }
        result += "}";
        return result;
    }
}
