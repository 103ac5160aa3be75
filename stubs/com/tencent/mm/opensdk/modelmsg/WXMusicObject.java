/* Stand-in for the WeChat open SDK (a share and sign-in service that no registry serves): only the members the share code calls. */
package com.tencent.mm.opensdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
}
