/*
 * An empty interface with no methods, so implementing it adds no behaviour.
 */
package com.belrinix.callback;

public interface Callback
{
}
