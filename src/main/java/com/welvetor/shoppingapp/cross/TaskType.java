package com.welvetor.shoppingapp.cross;

/**
 * The Enum TaskType.
 */
public enum TaskType {

    /** The Basket task. */
    BasketTask(1),
    /** The Synchronization task. */
    SynchronizationTask(2);

    /** The value. */
    private int value;

    /**
     * Instantiates a new task type.
     * 
     * @param value
     *            the value
     */
    TaskType(int value) {
        this.value = value;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public final int getValue() {
        // Returns the fixed number given to each constant: 1 for BasketTask, 2 for
        // SynchronizationTask.
        return value;
    }
    
}
