/*
 * Models a barrier as one dependency node, start, whose position is the outermost edge of the
 * barrier's member widgets plus a margin. addConstraints wires each member's matching edge into
 * start.dependents and hangs the barrier's own start and end run nodes off start. compute then
 * takes the minimum or maximum of those edge values, and applyToSolver writes the result back to
 * the widget as a horizontal or vertical dimension. All three read the barrier type and must
 * agree: types 0 and 2 take the minimum, 1 and 3 the maximum, and 0 and 1 are horizontal.
 */
package layout.solver;

import layout.barrier.Barrier;
import layout.barrier.ConstraintWidget;

public class BarrierAnchor extends WidgetRun {

    public BarrierAnchor(ConstraintWidget widget) {
        super(widget);
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void addConstraints() {
        // Nothing is wired when the widget is not a Barrier, and a barrier type outside 0 to 3
        // leaves start without any edges.
        ConstraintWidget layoutParent = widget;
        if (layoutParent instanceof Barrier) {
            start.fixed = true;
            Barrier barrier = (Barrier) layoutParent;
            int positionBarrier = barrier.getBarrierType();
            boolean allowsGoneWidget = barrier.getAllowsGoneWidgets();
            switch (positionBarrier) {
                case 0:
                    start.side = DependencyNode.Side.LEFT;
                    for (int i = 0; i < barrier.widgetCount; i++) {
                        // This local widget is the member and shadows the field, so after the loop
                        // widget again means the barrier itself. Members with visibility 8 are
                        // skipped unless the barrier allows gone widgets.
                        ConstraintWidget widget = barrier.widgets[i];
                        if ((allowsGoneWidget || widget.getVisibility() != 8)) {
                            DependencyNode target = widget.horizontalRun.start;
                            target.targets.add(start);
                            start.dependents.add(target);
                        }
                    }
                    // Both horizontal edges of the barrier itself are registered as depending on
                    // start.
                    linkTo(widget.horizontalRun.start);
                    linkTo(widget.horizontalRun.end);
                    break;
                case 1:
                    start.side = DependencyNode.Side.RIGHT;
                    for (int i = 0; i < barrier.widgetCount; i++) {
                        ConstraintWidget widget = barrier.widgets[i];
                        if ((allowsGoneWidget || widget.getVisibility() != 8)) {
                            DependencyNode target = widget.horizontalRun.end;
                            target.targets.add(start);
                            start.dependents.add(target);
                        }
                    }
                    linkTo(widget.horizontalRun.start);
                    linkTo(widget.horizontalRun.end);
                    break;
                case 2:
                    start.side = DependencyNode.Side.TOP;
                    for (int i = 0; i < barrier.widgetCount; i++) {
                        ConstraintWidget widget = barrier.widgets[i];
                        if ((allowsGoneWidget || widget.getVisibility() != 8)) {
                            DependencyNode target = widget.verticalRun.start;
                            target.targets.add(start);
                            start.dependents.add(target);
                        }
                    }
                    linkTo(widget.verticalRun.start);
                    linkTo(widget.verticalRun.end);
                    break;
                case 3:
                    start.side = DependencyNode.Side.BOTTOM;
                    for (int i = 0; i < barrier.widgetCount; i++) {
                        ConstraintWidget widget = barrier.widgets[i];
                        if ((allowsGoneWidget || widget.getVisibility() != 8)) {
                            DependencyNode target = widget.verticalRun.end;
                            target.targets.add(start);
                            start.dependents.add(target);
                        }
                    }
                    linkTo(widget.verticalRun.start);
                    linkTo(widget.verticalRun.end);
                    break;
            }
        }
    }

    /**
     * Adds a two-way edge: node joins start's targets, and start joins node's dependents.
     */
    public final void linkTo(DependencyNode node) {
        start.targets.add(node);
        node.dependents.add(start);
    }

    @Override
    public void applyToSolver() {
        ConstraintWidget layoutParent = widget;
        if (layoutParent instanceof Barrier) {
            int barrierType = ((Barrier) layoutParent).getBarrierType();
            if (barrierType == 0 || barrierType == 1) {
                widget.setHorizontalDimension(start.value);
            } else {
                widget.setVerticalDimension(start.value);
            }
        }
    }

    /**
     * The cast assumes the widget is a Barrier. Only start.dependents is scanned, which holds the
     * member edges from addConstraints and not the nodes added by linkTo; minPosition uses -1 to
     * mean nothing seen yet. Example: member edges at 10, 40 and 25 with margin 8 resolve a type 0
     * or 2 barrier to 18 and a type 1 or 3 barrier to 48. With no members, start resolves to
     * margin - 1 for types 0 and 2 and to margin for types 1 and 3.
     */
    @Override
    public void compute(ScanMode scanMode) {
        Barrier barrier = (Barrier) widget;
        int barrierType = barrier.getBarrierType();
        int minPosition = -1;
        int maxPosition = 0;
        for (DependencyNode node : start.dependents) {
            int position = node.value;
            if (minPosition == -1 || position < minPosition) {
                minPosition = position;
            }
            if (maxPosition < position) {
                maxPosition = position;
            }
        }
        if (barrierType == 0 || barrierType == 2) {
            start.resolve(minPosition + barrier.getMargin());
        } else {
            start.resolve(maxPosition + barrier.getMargin());
        }
    }

    /**
     * Detaches the run from its group and clears start; resetFlags clears only start's resolving
     * flag.
     */
    @Override
    public void reset() {
        runGroup = null;
        start.reset();
    }

    @Override
    public void resetFlags() {
        start.resolving = false;
    }
}
