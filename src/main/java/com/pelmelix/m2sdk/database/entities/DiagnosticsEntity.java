package com.pelmelix.m2sdk.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Index;

@Entity(tableName = "diagnostics_tbl", indices = {@Index(value = "startTest", unique = true)})
public class DiagnosticsEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public long startTest;

    @ColumnInfo(defaultValue = "1")
    public Boolean isDataSharing = true;
}
