/*
 * Maps wifi_tbl, whose only columns are the id and isDataSharing inherited from DataSharingRecord.
 */
package com.pelmelix.m2sdk.database.entities;

import androidx.room.Entity;

@Entity(tableName = "wifi_tbl")
public class WifiEntity extends DataSharingRecord {
}
