/*
 * Wraps one UserReportType, fixed at construction and read back through getType.
 */
package app.report;

import de.weldaro.ixvilin.controller.userreport.UserReportType;

public class UserReportHolder {
    private final UserReportType type;

    public UserReportHolder(UserReportType type) {
        this.type = type;
    }

    public UserReportType getType() {
        return type;
    }
}
