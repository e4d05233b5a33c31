/*
 * Empty interface with no methods; implementers take on no duties.
 */
package com.nornetia.elohas.entity.web;

public interface BaseWebDelegate {
}
