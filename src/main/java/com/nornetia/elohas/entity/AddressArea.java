package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Element of AllAreaData; no caller reads anything from it.
 */
public class AddressArea implements Serializable {

}
