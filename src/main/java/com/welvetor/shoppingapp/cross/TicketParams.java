package com.welvetor.shoppingapp.cross;

/**
 * Parameter object handed to SaveTicketTask; the task reads the ticket from its activity.
 */
public final class TicketParams {
}
