/*
 * Serializable base for a warning subscription, holding a warning type, a name, a level and an
 * optional VorabInfo flag. Subclasses add where the subscription applies.
 */
package de.weldaro.ixvilin.model;

import java.io.Serializable;

public abstract class WarningSubscription implements Serializable {
    private static final long serialVersionUID = -4963954411647819766L;

    private String name;
    private int warnType;
    private int warnLevel;
    /**
     * Boxed so that null can mean the flag was never set.
     */
    private Boolean withVorabInfo;

    public WarningSubscription(int warnType, String name) {
        this.warnType = warnType;
        this.name = name;
    }

    public void setWarnLevel(int level) {
        this.warnLevel = level;
    }

    public int getWarnType() {
        return warnType;
    }

    public int getWarnLevel() {
        return warnLevel;
    }

    public String getName() {
        return name;
    }

    public boolean isWithVorabInfo() {
        // An unset flag counts as true; isWithVorabInfoSet tells an unset flag from an explicit
        // choice.
        return withVorabInfo == null || withVorabInfo;
    }

    public boolean isWithVorabInfoSet() {
        return withVorabInfo != null;
    }

    public void setWithVorabInfo(boolean withVorabInfo) {
        this.withVorabInfo = withVorabInfo;
    }

    /**
     * Only types 8 and 9 get a nonzero value; every other type returns 0.
     */
    public int getWarnLevelSubDiff() {
        if (warnType == 8)
            return 5;
        else if (warnType == 9)
            return 18;

        return 0;
    }

}
