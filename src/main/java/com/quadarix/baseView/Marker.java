/*
 * Declares no methods, so implementing it only adds this type.
 */
package com.quadarix.baseView;

public interface Marker
{
}
