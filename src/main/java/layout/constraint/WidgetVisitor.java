package layout.constraint;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.d_2;

/**
 * A group of widgets that can be cleared, added to, and updated against a container.
 */
public interface WidgetVisitor {
    void clearWidgets();

    void addWidget(ConstraintWidget constraintWidget);

    void update(d_2 container);
}
