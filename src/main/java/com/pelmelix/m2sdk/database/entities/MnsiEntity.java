package com.pelmelix.m2sdk.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "mnsi_tbl")
public class MnsiEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(defaultValue = "1")
    public Boolean isDataSharing = true;
}
