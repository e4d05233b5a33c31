package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.MessageItem;

import java.util.ArrayList;

/**
 * Response wrapping one page of messages.
 */
public class GetMessageListResponse extends GenericBaseResponse<ArrayList<MessageItem>> {
}
