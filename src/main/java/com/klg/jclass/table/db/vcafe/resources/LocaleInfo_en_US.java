package com.klg.jclass.table.db.vcafe.resources;

/**
 * English (US) resources.
 */
public class LocaleInfo_en_US extends LocaleInfo {
}
