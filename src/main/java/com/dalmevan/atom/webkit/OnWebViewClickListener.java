/*
 * An empty class whose only member is a no-argument constructor with no body.
 */
package com.dalmevan.atom.webkit;

public class OnWebViewClickListener {

	public OnWebViewClickListener() {

	}

}
