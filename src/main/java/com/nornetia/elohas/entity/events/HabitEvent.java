/*
 * Event wrapping one PickHabit; the constructor sets it and setPickHabit can replace it
 * afterwards.
 */
package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.entity.PickHabit;

public class HabitEvent {

    PickHabit pickHabit;

    public HabitEvent(PickHabit pickHabit) {
        this.pickHabit = pickHabit;
    }

    public PickHabit getPickHabit() {
        return pickHabit;
    }

    public void setPickHabit(PickHabit pickHabit) {
        this.pickHabit = pickHabit;
    }
}
