package com.telbetix.gui;

/**
 * Exit (virtual FUN EXIT).
 */
public class ExitEvent {
}
