/*
 * Declares a public class in the http package that has no members.
 */
package com.quadarix.middleware.http;

public class HttpConstants {
}
