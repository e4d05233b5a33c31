package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Data of GetPikachuConfigResponse; no caller reads anything from it.
 */
public class PikachuConfig implements Serializable {

}
