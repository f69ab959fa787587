package com.pelmelix.m2sdk.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "location_tbl")
public class LocationEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(defaultValue = "1")
    public Boolean isDataSharing = true;
}
