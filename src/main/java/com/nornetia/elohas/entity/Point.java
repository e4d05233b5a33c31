package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Data of LikeResponse; no caller reads anything from it.
 */
public class Point implements Serializable {

}
