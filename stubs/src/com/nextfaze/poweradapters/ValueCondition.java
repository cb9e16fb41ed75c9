// Stand-in for power-adapters (not served by Maven): a condition with a value that is set.
package com.nextfaze.poweradapters;

public class ValueCondition extends Condition {

    private boolean value;

    public ValueCondition(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    /** Sets the value, telling the observers if it changed. */
    public void set(boolean value) {
        if (this.value != value) {
            this.value = value;
            notifyChanged();
        }
    }

    @Override
    public boolean eval() {
        return value;
    }
}
