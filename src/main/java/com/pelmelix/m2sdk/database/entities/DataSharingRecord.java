package com.pelmelix.m2sdk.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

/**
 * The key and the data-sharing flag (added in 70 -> 71) that every collected-data table has.
 */
public abstract class DataSharingRecord {
    /**
     * An id of 0 on insert lets Room assign the next one.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(defaultValue = "1")
    public Boolean isDataSharing = true;
}
