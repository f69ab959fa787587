/*
 * Declares an empty Room DAO; SDKDatabase exposes it through crashDao().
 */
package com.pelmelix.m2sdk.database.daos;

import androidx.room.Dao;

@Dao
public interface CrashDao {
}
