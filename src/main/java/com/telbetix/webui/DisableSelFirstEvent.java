package com.telbetix.webui;

/**
 * Disable the selection of the first row ("SelFirst").
 */
public class DisableSelFirstEvent {
}
