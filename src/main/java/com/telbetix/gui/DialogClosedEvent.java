package com.telbetix.gui;

/**
 * The dialog has been closed.
 */
public class DialogClosedEvent {
}
