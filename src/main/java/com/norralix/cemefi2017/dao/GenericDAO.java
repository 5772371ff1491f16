/*
 * Common contract for the DAOs: read all rows, insert one object, delete all rows.
 */
package com.norralix.cemefi2017.dao;

import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public interface GenericDAO<T>{
    ArrayList<T> select(EventDatabase database);
    boolean insert(T obj, EventDatabase database);
    boolean delete(EventDatabase database);
}
