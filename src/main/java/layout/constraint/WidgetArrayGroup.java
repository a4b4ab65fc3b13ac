package layout.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.h_2;
import androidx.constraintlayout.core.widgets.analyzer.n_2;
import androidx.constraintlayout.core.widgets.d_2;

import java.util.ArrayList;
import java.util.Arrays;

public class WidgetArrayGroup extends ConstraintWidget implements WidgetVisitor {
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override // layout.constraint.WidgetVisitor
    public void clearWidgets() {
        this.widgetCount = 0;
        // Nulls the old slots too, so the array holds no references to removed widgets.
        Arrays.fill(this.widgets, null);
    }

    @Override // layout.constraint.WidgetVisitor
    public void addWidget(ConstraintWidget constraintWidget) {
        // Null and the group itself are skipped silently.
        if (constraintWidget == this || constraintWidget == null) {
            return;
        }
        int nextCount = this.widgetCount + 1;
        ConstraintWidget[] currentWidgets = this.widgets;
        // Doubles capacity only when full: the fifth widget grows 4 slots to 8, the ninth grows
        // them to 16.
        if (nextCount > currentWidgets.length) {
            this.widgets = Arrays.copyOf(currentWidgets, currentWidgets.length * 2);
        }
        // Reads the field again, because the copy above may have replaced the array.
        ConstraintWidget[] grownWidgets = this.widgets;
        int index = this.widgetCount;
        grownWidgets[index] = constraintWidget;
        this.widgetCount = index + 1;
    }

    @Override // layout.constraint.WidgetVisitor
    public void update(d_2 container) {
    }

    /**
     * Every widget joins the group before h_2.a runs on any of them.
     */
    public void analyzeWidgets(ArrayList<n_2> groups, int orientation, n_2 group) {
        for (int i = 0; i < this.widgetCount; i++) {
            group.a(this.widgets[i]);
        }
        for (int i = 0; i < this.widgetCount; i++) {
            h_2.a(this.widgets[i], orientation, groups, group);
        }
    }

    // Returns the first value other than -1 among the widgets: I0 for orientation 0, J0 for orientation 1.
    public int findFirstDimensionValue(int orientation) {
        // An empty group, or any orientation other than 0 or 1, yields -1.
        for (int i = 0; i < this.widgetCount; i++) {
            ConstraintWidget constraintWidget = this.widgets[i];
            if (orientation == 0 && constraintWidget.I0 != -1) {
                return constraintWidget.I0;
            }
            if (orientation == 1 && constraintWidget.J0 != -1) {
                return constraintWidget.J0;
            }
        }
        return -1;
    }
}
