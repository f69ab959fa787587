/*
 * Maps mnsi_tbl, whose only columns are the id and isDataSharing inherited from DataSharingRecord.
 */
package com.pelmelix.m2sdk.database.entities;

import androidx.room.Entity;

@Entity(tableName = "mnsi_tbl")
public class MnsiEntity extends DataSharingRecord {
}
