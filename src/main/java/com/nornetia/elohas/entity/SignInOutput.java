package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Data of SignInResponse; no caller reads anything from it.
 */
public class SignInOutput implements Serializable {

}
