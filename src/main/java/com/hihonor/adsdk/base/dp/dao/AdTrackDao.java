/*
 * Declares the storage operations for AdTrack records: single and batch inserts, saves, deletes
 * and updates, status changes selected by id or by package name, and reads of all records, one
 * record by package, pages, ranges and a count.
 */
package com.hihonor.adsdk.base.dp.dao;

import com.hihonor.adsdk.base.dp.entity.AdTrack;

import java.util.List;

public interface AdTrackDao {
    long insert(AdTrack track);

    List<Long> insertAll(List<AdTrack> tracks);

    int save(AdTrack track);

    int deleteById(long id);

    int deleteAll(List<AdTrack> tracks);

    int clear();

    int update(AdTrack track);

    int updateStatus(int id, int status);

    int updateStatusAt(int id, long time, int status);

    int updateAll(List<AdTrack> tracks);

    int updateStatusByPackage(String pkg, int status);

    List<AdTrack> queryAll();

    AdTrack queryByPackage(String pkg);

    List<AdTrack> queryPage(int pageIndex, int pageSize);

    List<AdTrack> queryRange(int offset, int limit);

    int count();
}
