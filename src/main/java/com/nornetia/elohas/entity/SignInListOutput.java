/*
 * Carries sign-in figures: a count for the current month, a running total, and an array of day
 * strings for the current month. The constructor and setters store values without checks, so the
 * array length need not equal currentMonthDays. The array is stored by reference, not copied.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;
import java.util.Arrays;

public class SignInListOutput implements Serializable {

    int currentMonthDays;
    int totalDays;
    String[] currentMonthDayList;

    public SignInListOutput(int currentMonthDays, int totalDays, String[] currentMonthDayList) {
        this.currentMonthDays = currentMonthDays;
        this.totalDays = totalDays;
        this.currentMonthDayList = currentMonthDayList;
    }

    public void setCurrentMonthDays(int currentMonthDays) {
        this.currentMonthDays = currentMonthDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setCurrentMonthDayList(String[] currentMonthDayList) {
        this.currentMonthDayList = currentMonthDayList;
    }

    public int getCurrentMonthDays() {
        return currentMonthDays;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public String[] getCurrentMonthDayList() {
        return currentMonthDayList;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements, for example [1, 2], rather than an identity
        // hash, and it prints null when the array is null.
        return "SignInListOutput{" +
                "currentMonthDays=" + currentMonthDays +
                ", totalDays=" + totalDays +
                ", currentMonthDayList=" + Arrays.toString(currentMonthDayList) +
                '}';
    }
}
