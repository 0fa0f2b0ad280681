/*
 * Positions a guideline as one node, start, tied to an edge of widget.resolution's run along the
 * guideline's orientation: a fixed offset from the begin node, a fixed offset back from the end
 * node, or a ratio of the end node's value. addConstraints builds those edges and links the
 * guideline's own start and end run nodes to start. compute resolves the ratio, and applyToSolver
 * writes start.value as a horizontal dimension for orientation 1, vertical otherwise.
 */
package layout.solver;

import layout.barrier.ConstraintWidget;
import layout.barrier.Guideline;

public class GuidelineAnchor extends WidgetRun {

    /**
     * The widget must be a Guideline; both of its runs are reset before the orientation is cached.
     */
    public GuidelineAnchor(ConstraintWidget widget) {
        super(widget);
        widget.horizontalRun.reset();
        widget.verticalRun.reset();
        this.orientation = ((Guideline) widget).getOrientation();
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void addConstraints() {
        Guideline guideline = (Guideline) widget;
        int relativeBegin = guideline.getBeginOffset();
        int relativeEnd = guideline.getEndOffset();
        float percent = guideline.getRatio();
        if (guideline.getOrientation() == 1) {
            // An offset of -1 means unset, and the begin offset wins when both are set. The end
            // case stores the offset negated, so an end offset of 20 becomes -20.
            if (relativeBegin != -1) {
                start.dependents.add(widget.resolution.horizontalRun.start);
                widget.resolution.horizontalRun.start.targets.add(start);
                start.offset = relativeBegin;
            } else if (relativeEnd != -1) {
                start.dependents.add(widget.resolution.horizontalRun.end);
                widget.resolution.horizontalRun.end.targets.add(start);
                start.offset = -relativeEnd;
            } else {
                // With neither offset set, start is marked fixed and hangs off the end node.
                start.fixed = true;
                start.dependents.add(widget.resolution.horizontalRun.end);
                widget.resolution.horizontalRun.end.targets.add(start);
            }
            linkTo(widget.horizontalRun.start);
            linkTo(widget.horizontalRun.end);
        } else {
            if (relativeBegin != -1) {
                start.dependents.add(widget.resolution.verticalRun.start);
                widget.resolution.verticalRun.start.targets.add(start);
                start.offset = relativeBegin;
            } else if (relativeEnd != -1) {
                start.dependents.add(widget.resolution.verticalRun.end);
                widget.resolution.verticalRun.end.targets.add(start);
                start.offset = -relativeEnd;
            } else {
                start.fixed = true;
                start.dependents.add(widget.resolution.verticalRun.end);
                widget.resolution.verticalRun.end.targets.add(start);
            }
            linkTo(widget.verticalRun.start);
            linkTo(widget.verticalRun.end);
        }
    }

    public final void linkTo(DependencyNode node) {
        start.targets.add(node);
        node.dependents.add(start);
    }

    @Override
    public void applyToSolver() {
        if (((Guideline) widget).getOrientation() == 1) {
            widget.setHorizontalDimension(start.value);
        } else {
            widget.setVerticalDimension(start.value);
        }
    }

    /**
     * Works only when start is already resolved and not mid-resolution; the first dependent is the
     * node addConstraints adds. Adding 0.5 before the int cast rounds non-negative values half up:
     * 301 * 0.5 = 150.5 gives 151.
     */
    @Override
    public void compute(ScanMode scanMode) {
        if (!start.resolved) {
            return;
        }
        if (start.resolving) {
            return;
        }
        DependencyNode dependency = start.dependents.get(0);
        Guideline guideline = (Guideline) widget;
        int distance = (int) (0.5f + dependency.value * guideline.getRatio());
        start.resolve(distance);
    }

    @Override
    public void reset() {
        start.reset();
    }

    @Override
    public void resetFlags() {
        start.resolving = false;
        end.resolving = false;
    }

}
