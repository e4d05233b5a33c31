/*
 * Pickup terminal record with two constructors: one leaves terminal_id null, the other sets all
 * three fields. It has getters only.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * E-station (pickup terminal), keyed by terminal id.
 */
public class Estation implements Serializable {

    String terminal_id;
    String terminal_no;
    String terminal_name;

    /**
     * This constructor leaves terminal_id null, so getTerminal_id() returns null for objects built
     * with it.
     */
    public Estation(String terminal_no, String terminal_name) {
        this.terminal_no = terminal_no;
        this.terminal_name = terminal_name;
    }

    public Estation(String terminal_id, String terminal_no, String terminal_name) {
        this.terminal_id = terminal_id;
        this.terminal_no = terminal_no;
        this.terminal_name = terminal_name;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getTerminal_no() {
        return terminal_no;
    }

    public String getTerminal_name() {
        return terminal_name;
    }
}
