package com.nornetia.elohas.entity.events;

/**
 * Asks the main screen to switch to the tab at index.
 */
public class JumpEvent {

    String type;
    int index;

    public JumpEvent(String type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
