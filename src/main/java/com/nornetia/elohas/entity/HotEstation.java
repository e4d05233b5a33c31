/*
 * Describes one e-station by id, number and name. With no setters or constructor, its fields are
 * set only from this package or reflectively.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Hot e-station of an area.
 */
public class HotEstation implements Serializable {

    String terminalId;
    String terminalNo;
    String terminalName;

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTerminalName() {
        return terminalName;
    }
}
