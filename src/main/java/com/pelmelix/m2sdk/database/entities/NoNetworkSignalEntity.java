/*
 * Adds two nullable Double columns to the inherited id and isDataSharing; both default to 0.0 in
 * Java and in SQL.
 */
package com.pelmelix.m2sdk.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "no_network_signal_tbl")
public class NoNetworkSignalEntity extends DataSharingRecord {
    @ColumnInfo(defaultValue = "0.0")
    public Double barometric = 0.0;

    @ColumnInfo(defaultValue = "0.0")
    public Double indoorOutdoorWeight = 0.0;
}
