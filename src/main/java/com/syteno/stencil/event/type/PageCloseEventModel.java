package com.syteno.stencil.event.type;

/**
 * Asks the pages of a flow to close.
 */
public class PageCloseEventModel {
}
