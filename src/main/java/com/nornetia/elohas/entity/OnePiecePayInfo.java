package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Data of OnePieceAliPayResponse; no caller reads anything from it.
 */
public class OnePiecePayInfo implements Serializable {

}
