package layout.constraint;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * A widget that keeps a list of child widgets and becomes their parent through setParent.
 */
public class ContainerWidget extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void addChild(ConstraintWidget constraintWidget) {
        this.children.add(constraintWidget);
        // A child that already has a parent is taken out of it first; that parent must be a
        // ContainerWidget or the cast throws.
        if (constraintWidget.getParent() != null) {
            ((ContainerWidget) constraintWidget.getParent()).removeChild(constraintWidget);
        }
        // Reparenting comes after the removal, which calls reset on the child.
        constraintWidget.setParent(this);
    }

    public void addChildren(ConstraintWidget... constraintWidgets) {
        for (ConstraintWidget constraintWidget : constraintWidgets) {
            addChild(constraintWidget);
        }
    }

    @Override
    public void reset() {
        // Drops the child list before the base reset; the children themselves are not reset here.
        this.children.clear();
        super.reset();
    }

    /**
     * Returns the live list, so changes made through it affect this container.
     */
    public ArrayList<ConstraintWidget> getChildren() {
        return this.children;
    }

    /**
     * Walks nested containers depth-first; the size is read once, so the list must not change
     * during the walk.
     */
    public void invalidateChildren() {
        ArrayList<ConstraintWidget> childList = this.children;
        if (childList != null) {
            int size = childList.size();
            for (int i = 0; i < size; i++) {
                ConstraintWidget constraintWidget = this.children.get(i);
                if (constraintWidget instanceof ContainerWidget) {
                    ((ContainerWidget) constraintWidget).invalidateChildren();
                }
            }
        }
    }

    public void removeChild(ConstraintWidget constraintWidget) {
        // Unlike clearChildren, this also calls reset on the removed child.
        this.children.remove(constraintWidget);
        constraintWidget.reset();
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        // The base widget uses the cache first, then each child with the same cache.
        super.resetSolverVariables(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).resetSolverVariables(cache);
        }
    }

    /**
     * Empties the list without calling reset or setParent on the children.
     */
    public void clearChildren() {
        this.children.clear();
    }

    public ContainerWidget() {
    }

    public ContainerWidget(int x, int y) {
        super(x, y);
    }
}
