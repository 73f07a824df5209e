// Stand-in for the Facebook SDK 4.x HttpMethod.
package com.facebook;

/**
 * Only GET here; the SDK's enum also has POST and DELETE.
 */
public enum HttpMethod {
	GET
}
