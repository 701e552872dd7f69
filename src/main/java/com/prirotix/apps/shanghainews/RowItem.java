package com.prirotix.apps.shanghainews;

/**
 * A row of a list screen
 */
public class RowItem {
}
