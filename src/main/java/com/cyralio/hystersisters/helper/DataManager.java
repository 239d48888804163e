/*
 * Declares an empty class with no fields or methods.
 */
package com.cyralio.hystersisters.helper;

public class DataManager {

}
