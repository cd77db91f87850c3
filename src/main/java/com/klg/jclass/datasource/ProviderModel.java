package com.klg.jclass.datasource;

/**
 * The provider that fetches the rows of a meta data node.
 */
public interface ProviderModel {
}
