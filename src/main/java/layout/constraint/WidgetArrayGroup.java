/*
 * Collects ConstraintWidgets in a growable array for grouping analysis. addWidget appends,
 * clearWidgets empties, analyzeWidgets puts the collected widgets into a WidgetGroup and then runs
 * Grouping.findDependents on each, and findFirstDimensionValue reads an existing group index from
 * them. update does nothing here.
 */
package layout.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetArrayGroup extends ConstraintWidget implements WidgetVisitor {
    /**
     * Starts with room for 4; only the first widgetCount slots hold widgets, and the rest are
     * null.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override
    public void clearWidgets() {
        this.widgetCount = 0;
        // Nulling the slots drops references to cleared widgets, while the array keeps whatever
        // size it has grown to.
        Arrays.fill(this.widgets, null);
    }

    @Override
    public void addWidget(ConstraintWidget constraintWidget) {
        // Self and null are ignored, so the group never contains itself and no null is stored
        // inside the counted range.
        if (constraintWidget == this || constraintWidget == null) {
            return;
        }
        int nextCount = this.widgetCount + 1;
        ConstraintWidget[] currentWidgets = this.widgets;
        // Doubles capacity only when full: the fifth add grows 4 slots to 8, the ninth grows 8 to
        // 16.
        if (nextCount > currentWidgets.length) {
            this.widgets = Arrays.copyOf(currentWidgets, currentWidgets.length * 2);
        }
        ConstraintWidget[] grownWidgets = this.widgets;
        int index = this.widgetCount;
        grownWidgets[index] = constraintWidget;
        this.widgetCount = index + 1;
    }

    @Override
    public void update(ConstraintWidgetContainer container) {
    }

    /**
     * Every widget joins the group before Grouping.findDependents runs on any of them.
     */
    public void analyzeWidgets(ArrayList<WidgetGroup> groups, int orientation, WidgetGroup group) {
        for (int i = 0; i < this.widgetCount; i++) {
            group.add(this.widgets[i]);
        }
        for (int i = 0; i < this.widgetCount; i++) {
            Grouping.findDependents(this.widgets[i], orientation, groups, group);
        }
    }

    // Returns the first value other than -1 among the widgets: horizontalGroup for orientation 0, verticalGroup for orientation 1.
    public int findFirstDimensionValue(int orientation) {
        for (int i = 0; i < this.widgetCount; i++) {
            ConstraintWidget constraintWidget = this.widgets[i];
            if (orientation == 0 && constraintWidget.horizontalGroup != -1) {
                return constraintWidget.horizontalGroup;
            }
            if (orientation == 1 && constraintWidget.verticalGroup != -1) {
                return constraintWidget.verticalGroup;
            }
        }
        // Also reached when the group is empty, when no widget has a value other than -1 for that
        // orientation, or when orientation is neither 0 nor 1.
        return -1;
    }
}
