package com.nornetia.elohas.entity.events;

/**
 * Carries a new value for the target it names.
 */
public class UpdateValueEvent {

    String target;
    String value;

    public UpdateValueEvent(String target, String value) {
        this.target = target;
        this.value = value;
    }

    public String getTarget() {
        return target;
    }

    public String getValue() {
        return value;
    }
}
