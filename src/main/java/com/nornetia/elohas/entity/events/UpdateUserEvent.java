package com.nornetia.elohas.entity.events;

/**
 * Carries one changed user field: type names it, value is the new value.
 */
public class UpdateUserEvent {

    String type;
    String value;

    public UpdateUserEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
