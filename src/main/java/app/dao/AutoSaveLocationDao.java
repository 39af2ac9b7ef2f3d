/*
 * Declares storage for auto-save location records: read all of them, and insert, update or delete
 * one.
 */
package app.dao;

import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;

import java.util.List;

public interface AutoSaveLocationDao {

    List<AutoSaveLocationModel> getAll();

    void insert(AutoSaveLocationModel alm);

    void update(AutoSaveLocationModel alm);

    void delete(AutoSaveLocationModel alm);
}
