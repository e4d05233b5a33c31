package com.nornetia.elohas.entity.events;

/**
 * Asks the screens of the given type to finish.
 */
public class FinishEvent {

    String type;

    public FinishEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
