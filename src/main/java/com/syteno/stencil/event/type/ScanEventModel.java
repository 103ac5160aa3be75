/*
 * Mutable holder that EventSender.scanCallBack fills through its setters before posting; both
 * fields stay null until set.
 */
package com.syteno.stencil.event.type;

/**
 * A scanned QR code's content and the code of the screen that asked for the scan.
 */
public class ScanEventModel {

    private String result;
    private String source;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
