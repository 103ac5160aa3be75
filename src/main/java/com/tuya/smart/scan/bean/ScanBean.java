package com.tuya.smart.scan.bean;

/**
 * The cloud's answer to a scanned code (its action name and data): the stencil's ScanBean under
 * the name the scan bundle uses.
 */
public class ScanBean extends com.syteno.stencil.bean.scan.ScanBean {
}
