/*
 * Event class with no fields, so only its type can carry meaning.
 */
package com.galvoto.lightning.evenbus;

public class RefEvent {
}
