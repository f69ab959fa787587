/*
 * Maps the CounterInt table, keyed by name with one int value per name; isDataSharing defaults to
 * true in Java and to 1 in SQL.
 */
package com.pelmelix.m2sdk.database.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "CounterInt")
public class CounterInt {
    @PrimaryKey
    @NonNull
    public String name = "";

    public int value;

    @ColumnInfo(defaultValue = "1")
    public boolean isDataSharing = true;
}
