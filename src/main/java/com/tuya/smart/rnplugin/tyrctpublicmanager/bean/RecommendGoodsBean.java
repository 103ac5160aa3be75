package com.tuya.smart.rnplugin.tyrctpublicmanager.bean;

/**
 * The mall's answer whether a product may show recommended goods on a site.
 */
public class RecommendGoodsBean {
}
