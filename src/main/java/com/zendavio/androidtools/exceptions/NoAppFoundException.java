/*
 * Checked exception that adds no fields, constructors or methods to Exception.
 */
package com.zendavio.androidtools.exceptions;

public class NoAppFoundException extends Exception {

}
