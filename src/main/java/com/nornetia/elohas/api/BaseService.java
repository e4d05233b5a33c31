/*
 * An empty marker interface that declares no methods.
 */
package com.nornetia.elohas.api;

public interface BaseService {
}
