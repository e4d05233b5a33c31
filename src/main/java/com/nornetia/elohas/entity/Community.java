package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Element of QueryCommunityResponse; no caller reads anything from it.
 */
public class Community implements Serializable {

}
