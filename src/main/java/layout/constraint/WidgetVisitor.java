/*
 * Contract for collecting widgets: clearWidgets empties the collection, addWidget adds one, and
 * update receives the container.
 */
package layout.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public interface WidgetVisitor {
    void clearWidgets();

    void addWidget(ConstraintWidget constraintWidget);

    void update(ConstraintWidgetContainer container);
}
