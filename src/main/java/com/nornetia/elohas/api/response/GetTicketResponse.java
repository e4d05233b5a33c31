package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Ticket;

import java.util.ArrayList;

/**
 * Response wrapping one page of tickets.
 */
public class GetTicketResponse extends GenericBaseResponse<ArrayList<Ticket>> {
}
