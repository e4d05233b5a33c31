/*
 * Stand-in for Huawei HMS's TokenResult, not the library's code (the token itself goes to a push receiver,
 * which never hears anything here).
 */
package com.huawei.hms.support.api.push;

public class TokenResult {
}
