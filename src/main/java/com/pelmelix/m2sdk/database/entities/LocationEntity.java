/*
 * Maps location_tbl, whose only columns are the id and isDataSharing inherited from
 * DataSharingRecord.
 */
package com.pelmelix.m2sdk.database.entities;

import androidx.room.Entity;

@Entity(tableName = "location_tbl")
public class LocationEntity extends DataSharingRecord {
}
