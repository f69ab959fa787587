/*
 * Adds startTest with a unique index, so inserting a second row with the same startTest conflicts.
 */
package com.pelmelix.m2sdk.database.entities;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "diagnostics_tbl", indices = {@Index(value = "startTest", unique = true)})
public class DiagnosticsEntity extends DataSharingRecord {
    public long startTest;
}
