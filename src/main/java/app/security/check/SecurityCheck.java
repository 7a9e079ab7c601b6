/*
 * Base type for device checks: holds the Context that subclasses query, plus a key, description
 * and advice that subclass constructors set.
 */
package app.security.check;

import android.content.Context;

public abstract class SecurityCheck {
    protected Context context;

    private String key;
    private String description;
    private String advice;

    public SecurityCheck(Context context) {
        this.context = context;

    }

    /**
     * Returns null until a subclass calls setKey.
     */
    public String getKey() {
        return this.key;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setAdvice(String advice) {
        this.advice = advice;
    }

    protected void setKey(String key) {
        this.key = key;
    }

}
