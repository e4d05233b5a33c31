/*
 * Holds the two columns of choices for the pick-habit wheels as string lists. Unlike most entities
 * here it has setters, which store the given list itself without copying it.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Choices of the pick-habit wheels.
 */
public class UserHabitBean implements Serializable {

    List<String> left;
    List<String> right;

    public List<String> getLeft() {
        return left;
    }

    public List<String> getRight() {
        return right;
    }

    public void setLeft(List<String> left) {
        this.left = left;
    }

    public void setRight(List<String> right) {
        this.right = right;
    }
}
