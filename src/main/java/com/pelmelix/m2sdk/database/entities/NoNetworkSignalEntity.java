package com.pelmelix.m2sdk.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "no_network_signal_tbl")
public class NoNetworkSignalEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(defaultValue = "0.0")
    public Double barometric = 0.0;

    @ColumnInfo(defaultValue = "0.0")
    public Double indoorOutdoorWeight = 0.0;

    @ColumnInfo(defaultValue = "1")
    public Boolean isDataSharing = true;
}
